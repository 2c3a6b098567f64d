/*
 * Returns the screen width in pixels from the given context's display metrics.
 */
package com.nortevan.rainbow2c.utils;

import android.content.Context;

/**
 * 播放器尺寸
 */
public class PlayerUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
