package com.brinevik.android.help;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static String getCurrentDate() {
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
	}

	public static String getNowDateToStrShort() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	public static String longDateToStrLong(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}

	/** "刚刚", "5分钟前", "3小时前", "2天前" or the date, for a "yyyy-MM-dd HH:mm:ss" time. */
	public static String getTimeInterval(String time) {
		try {
			long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
			// Whole minutes elapsed: 90 seconds gives 1, so "1分钟前". A future time gives a negative
			// count and so "刚刚".
			long minutes = (System.currentTimeMillis() - t) / 60000;
			if (minutes < 1) return "刚刚";
			if (minutes < 60) return minutes + "分钟前";
			if (minutes < 60 * 24) return (minutes / 60) + "小时前";
			// Under 30 days: 2880 minutes gives "2天前".
			if (minutes < 60 * 24 * 30) return (minutes / 60 / 24) + "天前";
			// Older times show only their first ten characters, the date.
			return time.substring(0, 10);
		} catch (ParseException e) {
			// An unparseable time comes back unchanged; null gives "".
			return time;
		} catch (NullPointerException e) {
			return "";
		}
	}
}
