/*
 * Wraps one RecyclerView item view and caches its child views by id, so repeated binds skip
 * findViewById. Every setter goes through getView and then applies one change: an image through
 * Glide or ImageUtils, text, color, visibility, a click listener or a layout size. A click
 * listener can be stored once with setConvertListener and later attached to any child with
 * setOnClickListener(id), so the listener must be stored first. viewType records the type the
 * holder was created for.
 */
package com.nortevan.rainbow2c.base.adapter;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nortevan.rainbow2c.R;
import com.nortevan.rainbow2c.utils.ImageUtils;
import com.nortevan.rainbow2c.utils.ScreenUtils;

/**
 * RecyclerView通用的ViewHolder
 */

public class BaseHolder extends RecyclerView.ViewHolder {

    /**
     * BaseRecyclerViewAdapter reads this to decide whether a click on the item view reaches its
     * listener.
     */
    public int viewType;
    private SparseArray<View> childViews;
    private View.OnClickListener listener;

    public BaseHolder(View view, int viewType) {
        super(view);
        this.viewType = viewType;
        this.childViews = new SparseArray<>();
    }

    /**
     * 获取view
     *
     * @param viewId view的id
     * @param <V> view类型
     * @return 对应view id的view
     */
    public <V extends View> V getView(int viewId) {
        // A cached null looks the same as a miss, so an id with no matching child is searched
        // again on every call.
        View view = childViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            this.childViews.put(viewId, view);
        }
        // Unchecked cast: a wrong V shows up as a ClassCastException at the caller's assignment.
        return (V) view;
    }

    /**
     * 设置imageurl
     *
     * @param fragment {@linkplain Fragment}
     * @param viewId {@link View}的id
     * @param url 图片资源的url
     */
    public void setImageUrl(Fragment fragment, @IdRes int viewId, String url) {
        ImageView iv = getView(viewId);
        Glide.with(fragment).load(url).centerCrop().placeholder(R.drawable.default_image).crossFade().into(iv);
    }

    /**
     * 设置imageurl
     *
     * @param fragment {@linkplain Fragment}
     * @param viewId {@link View}的id
     * @param url 图片资源的url
     */
    public void setImageUrl(android.app.Fragment fragment, @IdRes int viewId, String url) {
        ImageView iv = getView(viewId);
        Glide.with(fragment).load(url).placeholder(R.drawable.default_image).centerCrop().crossFade().into(iv);
    }

    public void setImageUrlNoBg(Activity activity, @IdRes int viewId, String url) {
        ImageView iv = getView(viewId);
        // Unlike the setImageUrl overloads, this sets no default_image placeholder here and leaves
        // loading to ImageUtils.loadImage.
        ImageUtils.loadImage(activity, url, iv, -1);
    }

    /**
     * 设置imageurl
     *
     * @param activity {@linkplain Activity}
     * @param viewId {@link View}的id
     * @param url 图片资源的url
     */
    public void setImageUrl(Activity activity, @IdRes int viewId, String url) {
        ImageView iv = getView(viewId);
        // No centerCrop here, unlike the two Fragment overloads.
        Glide.with(activity).load(url).placeholder(R.drawable.default_image).crossFade().into(iv);
    }

    public void setImageRes(int id, int resId) {
        ImageView iv = getView(id);
        iv.setImageResource(resId);
    }

    public TextView setText(int id, String text, Object... obj) {
        TextView tv = getView(id);
        // Only the text is applied; the returned TextView lets callers chain further changes.
        tv.setText(text);
        return tv;
    }

    public void setTextColor(@IdRes int id, int color) {
        TextView tv = getView(id);
        tv.setTextColor(color);
    }

    public View setVisibility(@IdRes int id, int visible) {
        View view = getView(id);
        view.setVisibility(visible);
        return view;
    }

    public View.OnClickListener getConvertListener() {
        return listener;
    }

    public void setConvertListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnClickListener(@IdRes int id) {
        // Attaches whatever setConvertListener stored; if nothing was stored, the child gets a
        // null listener.
        getView(id).setOnClickListener(getConvertListener());
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setLayoutParams(@IdRes int id) {
        // Sets full screen width and half that height by integer division: a 1080-pixel screen
        // gives 1080 by 540, and a 1081-pixel screen gives 1081 by 540. The view must already
        // carry layout params.
        ViewGroup.LayoutParams lp = getView(id).getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = lp.width/2;
        getView(id).setLayoutParams(lp);
    }
}
