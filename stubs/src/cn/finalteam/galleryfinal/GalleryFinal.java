// Stand-in for cn.finalteam.galleryfinal.GalleryFinal (library not served by any registry).
package cn.finalteam.galleryfinal;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Picture picking without a picker screen: it takes the pictures already on the device.
 *
 * Where it looks (the one folder rule): the files named *.jpg, *.jpeg, *.png, *.gif, *.webp or
 * *.bmp (any case) that lie directly (no sub-folders) in
 *   Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
 * and in the app's Context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), if that exists.
 * They are taken newest first (File.lastModified, then path, for equal times).
 *
 * openGalleryMuti gives the first maxSize of them, openGallerySingle the first one, openCamera the
 * newest one (the picture "just taken"). With no picture there, onHanlderFailure is called instead.
 * The callback always comes later, posted to the main looper. No init is needed: the application
 * context is the one of the running process.
 */
public class GalleryFinal {
    private static final String NO_PICTURE = "没有找到图片";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        pick(requestCode, maxSize, callback);
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        pick(requestCode, 1, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        pick(requestCode, 1, callback);
    }

    private static void pick(final int requestCode, int count, final OnHanlderResultCallback callback) {
        List<File> pictures = findPictures();
        final List<PhotoInfo> result = new ArrayList<>();
        for (int i = 0; i < pictures.size() && i < count; i++) {
            result.add(new PhotoInfo(pictures.get(i).getAbsolutePath()));
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (result.isEmpty()) {
                    callback.onHanlderFailure(requestCode, NO_PICTURE);
                } else {
                    callback.onHanlderSuccess(requestCode, result);
                }
            }
        });
    }

    /** The pictures of both folders, newest first. */
    private static List<File> findPictures() {
        List<File> folders = new ArrayList<>();
        folders.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Context context = ActivityThread.currentApplication();
        if (context != null) {
            File appFolder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (appFolder != null && !folders.contains(appFolder)) {
                folders.add(appFolder);
            }
        }
        List<File> pictures = new ArrayList<>();
        for (File folder : folders) {
            File[] files = folder == null ? null : folder.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && isPicture(file.getName())) {
                    pictures.add(file);
                }
            }
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : a.getPath().compareTo(b.getPath());
            }
        });
        return pictures;
    }

    private static boolean isPicture(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }
}
