/*
 * Loads images into views with Glide and encodes files as Base64. The loadImage and
 * loadCircleImage overloads turn a context, activity or fragment into a Glide request manager and
 * go through load(), which uses the same drawable as placeholder and error image unless it is
 * given -1. The circle variants use the avatar drawable and crop the bitmap into a circle using
 * Glide's bitmap pool. encodeBase64 reads the whole file into memory before encoding it.
 */
package com.nortevan.rainbow2c.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.view.CustomRoundView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 图片加载（Glide）与Base64编码
 */
public class ImageUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        // The default drawable is shown while loading and when loading fails.
        loadImage(context, url, imageView, R.drawable.default_image);
    }

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        // The cast selects the Context overload; without it, the call would resolve back to this
        // method.
        loadImage((Context) activity, url, imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle.
        load(Glide.with(fragment), url, R.drawable.default_image).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        // Uses the view's own context.
        loadImage(imageView.getContext(), url, imageView);
    }

    /**
     * placeholder为-1时不设置占位图
     */
    public static void loadImage(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        // A null context skips loading and leaves the view as it was.
        if (context == null) {
            return;
        }
        load(Glide.with(context), url, placeholder).into(imageView);
    }

    public static void setImageUrl(Activity activity, ImageView imageView, String url) {
        // Falls back to the view's context when no activity is given.
        loadImage(activity == null ? imageView.getContext() : activity, url, imageView);
    }

    public static void loadCircleImage(Activity activity, String url, ImageView imageView) {
        Context context = activity == null ? imageView.getContext() : activity;
        load(Glide.with(context), url, R.drawable.touxiang)
                .bitmapTransform(new CropCircleTransformation(Glide.get(context).getBitmapPool()))
                .into(imageView);
    }

    public static void loadCircleImage(Fragment fragment, String url, ImageView imageView) {
        // The fragment's context supplies the bitmap pool used by the circle crop.
        load(Glide.with(fragment), url, R.drawable.touxiang)
                .bitmapTransform(new CropCircleTransformation(Glide.get(fragment.getContext()).getBitmapPool()))
                .into(imageView);
    }

    public static void loadCircleLive(Fragment fragment, String url, CustomRoundView imageView) {
        // CustomRoundView is accepted as an ImageView, so it gets the same circle crop and avatar
        // placeholder.
        loadCircleImage(fragment, url, imageView);
    }

    public static void loadCircleLives(Activity activity, String url, CustomRoundView imageView) {
        loadCircleImage(activity, url, imageView);
    }

    private static DrawableTypeRequest<String> load(RequestManager manager, String url, int placeholder) {
        DrawableTypeRequest<String> request = manager.load(url);
        // A placeholder of -1 skips both the placeholder and the error drawable.
        if (placeholder != -1) {
            request.placeholder(placeholder).error(placeholder);
        }
        return request;
    }

    /**
     * 读取文件并编码为Base64（无换行）；读取失败返回null
     */
    public static String encodeBase64(String path) {
        // try-with-resources closes the stream on success and on failure.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the output on one line; every 3 input bytes become 4 characters, so a
            // 300-byte file gives 400 characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }
}
