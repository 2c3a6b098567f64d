/*
 * String helpers: an empty check, an http/https prefix check, and byte counts formatted in
 * 1024-based units.
 */
package com.nortevan.rainbow2c.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    public static String formatByteCount(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        // exp is the largest power of 1024 not above bytes: 1536 gives exp 1, and 1536/1024 = 1.5
        // gives "1.5KB". Values under 1024, negatives included, take the branch above.
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.CHINA, "%.1f%s", bytes / Math.pow(1024, exp), "KMGT".charAt(exp - 1) + "B");
    }
}
