/*
 * Reads colors and strings from resources through AppUtils.getAppContext(), so callers pass only a
 * resource id. getColor goes through ContextCompat so it works on all API levels.
 */
package com.nortevan.rainbow2c.utils;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

/**
 * 读取资源
 */
public class UIUtils {

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(AppUtils.getAppContext(), id);
    }

    public static String getString(@StringRes int id) {
        return AppUtils.getAppContext().getString(id);
    }
}
