/*
 * Keeps at most one progress dialog in a static field. showDialog first dismisses any existing
 * dialog, then creates and shows a new one on the given context; dismissDialog closes it and
 * forgets it.
 */
package com.nortevan.rainbow2c.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的进度对话框
 */
public class DialogUtils {
    private static ProgressDialog sDialog;

    public static void showDialog(Context context, String message) {
        // Closing the old dialog first means two calls in a row leave only the newest one showing.
        dismissDialog();
        // The context must be able to host a window, such as an activity.
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(message);
        sDialog.setCanceledOnTouchOutside(false);
        sDialog.show();
    }

    public static void dismissDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            try {
                sDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // 所属窗口已关闭
            }
        }
        // The field is cleared even when the dialog was not showing, so it no longer holds the
        // dialog or its context.
        sDialog = null;
    }
}
