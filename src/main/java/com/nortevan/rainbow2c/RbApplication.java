package com.nortevan.rainbow2c;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nortevan.rainbow2c.manager.AccountManager;
import com.nortevan.rainbow2c.manager.MyActivityManager;
import com.nortevan.rainbow2c.utils.AppUtils;

import timber.log.Timber;

/**
 * 应用入口：初始化全局上下文、日志、当前Activity记录和访问令牌
 */
public class RbApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        Timber.plant(new Timber.DebugTree());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MyActivityManager.INSTANCE.setCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MyActivityManager.INSTANCE.setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        AccountManager.getInstance().initAccessToken();
    }
}
