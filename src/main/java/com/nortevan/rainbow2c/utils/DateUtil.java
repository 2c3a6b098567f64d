/*
 * Converts between date-time strings in the yyyy/MM/dd HH:mm:ss pattern and other forms; most
 * parsing methods also accept dashes and turn each into a slash before parsing. Parse failures are
 * printed and become null, an empty string, the unchanged input or a fixed sign, rather than being
 * thrown.
 */
package com.nortevan.rainbow2c.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Uses the default locale and time zone.
	 */
	public static String getNow() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String now = sdf.format(new Date());
		return now;
	}

	public static String toEpochSeconds(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
				Locale.CHINA);
		// Stays null when parsing fails.
		String seconds = null;
		Date date;
		try {
			date = sdf.parse(time);
			long millis = date.getTime();
			// Keeps the first ten digits, which for a 13-digit millisecond count such as
			// 1500000000123 are the seconds, 1500000000.
			seconds = String.valueOf(millis).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return seconds;
	}

	public static String formatDateTime(String time) {

		String formatted;
		try {
			SimpleDateFormat style = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			ParsePosition position = new ParsePosition(0);
			String slashed = time.replace("-", "/");
			Date date = style.parse(slashed, position);
			style = new SimpleDateFormat("M月d日 H:mm");
			// If parsing fails, date is null and format throws. That is caught below, so the input
			// comes back unchanged.
			formatted = style.format(date);
		} catch (Exception e) {
			formatted = time;
		}
		return formatted;
	}

	public static String formatTimeAgo(String time) {
		String text="";
		if (time == null || time.length() == 0) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date now = new Date(System.currentTimeMillis());
		String date;
		date = time;
		try {
			if (time.indexOf("-") > 0) {
				date = time.replace("-", "/");
			} else {
				date = time;
			}
			Date then = df.parse(date);
			long diff = now.getTime() - then.getTime();
			// Whole hours plus the minutes left over: a diff of 5,400,000 ms gives 1 hour and 30
			// minutes, which is shown with the hours label.
			long hours = (diff / (1000) / (60 * 60) );
			long mins = ((diff % (1000 * 60 * 60)) /1000) / 60;
			// A time ahead of now by an hour or more gives negative hours, which match no branch,
			// so the result is empty.
			if (hours > 48) {
				DateFormat shortDateFormat = DateFormat
				.getDateInstance(DateFormat.SHORT);
				text = shortDateFormat.format(then);
			} else if (hours >= 24 && hours <= 48) {
				text = "昨天";
			} else if (hours >0  && hours < 24) {
				text = hours + "小时前";
			} else if (hours == 0 && mins >= 3) {
				text = mins + "分钟前";
			} else if (hours == 0 && mins < 3) {
				text = "刚刚";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return text;
	}

	public static int compare(String first, String second) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date dt1 = null;
		try {
			dt1 = df.parse(first.replace("-", "/"));
		} catch (ParseException e) {
			e.printStackTrace();
      return -1;
		}

		Date dt2 = null;
		try {
			dt2 = df.parse(second.replace("-", "/"));
		} catch (ParseException e) {
			e.printStackTrace();
			return 1;
		}
		// Negative, zero or positive as first is before, equal to or after second; the -1 and 1
		// returned above also mean that one input could not be parsed.
		return dt1.compareTo(dt2);

	}

}
