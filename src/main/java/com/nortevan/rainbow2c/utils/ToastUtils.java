/*
 * Shows short toasts through one shared Toast, which is created lazily on the foreground activity
 * and then reused with setText, so a new message replaces the one on screen instead of queuing.
 * showSafeToast moves calls from worker threads to the main thread before they touch the Toast.
 */
package com.nortevan.rainbow2c.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Locale;

public class ToastUtils {
    private static Toast mToast;

    public static void showToast(String s, Object... obj) {
        // Null or empty messages return at once.
        if(TextUtils.isEmpty(s)) return;
        // With arguments the message is used as a format string, so a literal % must be written as %%.
        s = s.replace("no data", "没有更多数据");

        // Formatting runs only when arguments are passed, so a message without arguments may
        // contain a bare %.
        if (obj.length > 0) s = String.format(Locale.CHINA,s,obj);

        // With no foreground activity the Toast stays null and the message is dropped; a later
        // call tries again.
        if (mToast == null) {
            Activity front = AppUtils.getForegroundActivity();
            if (front != null) {
                mToast = Toast.makeText(front, s, Toast.LENGTH_SHORT);
            }
        }
        // 没有前台界面时无法创建Toast，直接忽略
        if (mToast != null) {
            mToast.setText(s);
            mToast.show();
        }
    }

    public static void showSafeToast(final String msg) {
        if(AppUtils.isRunInMainThread()) {
            showToast(msg);
        } else
        AppUtils.post(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }
    public static void showToastSafe(int resId) {
        showSafeToast(UIUtils.getString(resId));
    }

    public static void cancelCurrentToast() {
        if(mToast != null) {
            mToast.cancel();
        }
    }
}
