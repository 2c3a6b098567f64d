package com.nortevan.rainbow2c.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static String GetNow() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String now = sdf.format(new Date());
		return now;
	}

	/**
	 * Returns epoch seconds as text by keeping the first 10 digits of the millisecond value:
	 * 1500000000123 gives "1500000000". Returns null when parsing fails.
	 */
	public static String Time_data(String time) {
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
				Locale.CHINA);
		String times = null;
		Date date;
		try {
			date = sdr.parse(time);
			long l = date.getTime();
			times = String.valueOf(l).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return times;
	}

	public static String formatDateTime(String time) {

		String current_time;
		try {
			SimpleDateFormat style = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			ParsePosition pos2 = new ParsePosition(0);
			// Dashes become slashes so dash-separated dates parse with the same pattern.
			String datime = time.replace("-", "/");
			Date dt = style.parse(datime, pos2);
			style = new SimpleDateFormat("M月d日 H:mm");
			// If parsing fails, dt is null and format throws. That is caught below, so the input
			// comes back unchanged.
			current_time = style.format(dt);
		} catch (Exception eee) {
			current_time = time;
		}
		return current_time;
	}

	/**
	 * Null, empty or unparseable input gives "".
	 */
	public static String Fortime(String time) {
		String text_time="";
		if (time == null || time.length() == 0) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date d2 = new Date(System.currentTimeMillis());
		String date;
		date = time;
		try {
			if (time.indexOf("-") > 0) {
				date = time.replace("-", "/");
			} else {
				date = time;
			}
			Date d3 = df.parse(date);
			long diff = d2.getTime() - d3.getTime();
			// Both values truncate. A 90-minute diff gives hours 1 and mins 30, with mins counted
			// past the whole hour. A time over an hour in the future gives negative hours, matches
			// no branch and returns "".
			long hours = (diff / (1000) / (60 * 60) );
			long mins = ((diff % (1000 * 60 * 60)) /1000) / 60;
			if (hours > 48) {
				DateFormat shortDateFormat = DateFormat
				.getDateInstance(DateFormat.SHORT);
				String d = shortDateFormat.format(d3);
				text_time = d + "";
			} else if (hours >= 24 && hours <= 48) {
				text_time = "昨天";
			} else if (hours >0  && hours < 24) {
				text_time = hours + "小时前";
			} else if (hours == 0 && mins >= 3) {
				text_time = mins + "分钟前";
			} else if (hours == 0 && mins < 3) {
				text_time = "刚刚";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return text_time;
	}

	public static int Compare(String str1, String str2) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date dt1 = null;
		try {
			dt1 = df.parse(str1.replace("-", "/"));
		} catch (ParseException e) {
			e.printStackTrace();
      // An unparseable first string always sorts before, and an unparseable second one after,
      // without comparing dates.
      return -1;
		}

		Date dt2 = null;
		try {
			dt2 = df.parse(str2.replace("-", "/"));
		} catch (ParseException e) {
			e.printStackTrace();
			return 1;
		}
		return dt1.compareTo(dt2);

	}

}
