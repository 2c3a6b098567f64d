/*
 * Static helpers that need init to run first: it stores the application context and a Handler
 * bound to the main looper, which getAppContext, startActivity, post and postDelayed then use.
 * startActivity launches from the foreground activity reported by MyActivityManager when one is
 * present and not finishing, and otherwise from the application context as a new task. The other
 * helpers read login state from AccountManager, the package version code, the debug flag and the
 * current thread.
 */
package com.nortevan.rainbow2c.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.nortevan.rainbow2c.BuildConfig;
import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.manager.SharedPrefsManager;

/**
 * 全局上下文、主线程Handler、页面跳转等常用方法
 */
public class AppUtils {
    private static Context sContext;
    private static Handler sHandler;

    public static void init(Context context) {
        // The application context is stored instead of the one passed in, so the static field
        // holds no activity.
        sContext = context.getApplicationContext();
        // Bound to the main looper, so post and postDelayed run their tasks on the main thread
        // whichever thread calls them.
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static Activity getForegroundActivity() {
        return MyActivityManager.INSTANCE.getCurrentActivity();
    }

    public static void startActivity(Class<? extends Activity> cls) {
        // The intent is built on the application context, and the other overload decides whether
        // it needs FLAG_ACTIVITY_NEW_TASK.
        startActivity(new Intent(getAppContext(), cls));
    }

    /**
     * 有前台Activity时从它启动，否则以新任务从应用上下文启动
     */
    public static void startActivity(Intent intent) {
        Activity activity = getForegroundActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        } else {
            // Starting an activity from a non-activity context requires the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppContext().startActivity(intent);
        }
    }

    public static Fragment getFragmentInstance(String className, Bundle args) {
        return Fragment.instantiate(getAppContext(), className, args);
    }

    public static boolean isLogin() {
        return AccountManager.getInstance().getCurrentAccount().login;
    }

    public static int getVersionCode() {
        try {
            return getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 if the package manager cannot find this app's own package.
            return 0;
        }
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static boolean isRunInMainThread() {
        // True only when the calling thread's looper is the main one; a thread without a looper
        // gets null, so the result is false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static void setJPushAlias(String alias) {
        SharedPrefsManager.setJPushAlias(alias);
    }
}
