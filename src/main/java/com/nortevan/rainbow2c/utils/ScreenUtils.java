/*
 * Screen size and dp-to-px helpers; all but the Activity overload read from
 * AppUtils.getAppContext(), so callers need no context of their own.
 */
package com.nortevan.rainbow2c.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return AppUtils.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppUtils.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        // Reads the metrics of the activity window's default display rather than the resource
        // metrics used above.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int dip2px(float dp) {
        return DisplayUtil.dip2px(AppUtils.getAppContext(), dp);
    }
}
