/*
 * Formats times as strings: stringForTime turns a millisecond duration into a clock-style string,
 * and stringformatTime turns an epoch-millisecond time into a date and time in the default time
 * zone.
 */
package com.nortevan.rainbow2c.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 播放时间与日期格式化
 */
public class DateUtils {

    /**
     * 毫秒 → mm:ss，超过一小时为 h:mm:ss
     */
    public static String stringForTime(int timeMs) {
        // Integer division drops leftover milliseconds: 3723999 ms gives 3723 s, which is 1 h 2
        // min 3 s, shown as 1:02:03; 83500 ms gives 01:23.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * 毫秒时间戳 → yyyy-MM-dd HH:mm:ss（DateUtil.formatTimeAgo可解析的格式）
     */
    public static String stringformatTime(long time) {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
