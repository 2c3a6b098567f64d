/*
 * Opens the system package installer for a downloaded APK by sending a VIEW intent with the file's
 * URI and the APK MIME type.
 */
package com.nortevan.rainbow2c.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 版本更新：安装下载好的apk
 */
public class UpdateTools {

    public void installApk(File file, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK starts the installer in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
