/*
 * Compares two strings as clock times or as year-months and reports whether the second is the same
 * as or later than the first; a parse failure yields false.
 */
package com.nordalix.mybus.custombus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateComparer {
	/**
	 * 时间不早于，HH:mm 格式
	 * 
	 */
	public static boolean isTimeNotBefore(String source, String target) {
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date sDate;
		try {
			sDate = sdf.parse(source);
			Date tDate = sdf.parse(target);
			Calendar sCal = Calendar.getInstance();
			sCal.setTime(sDate);
			Calendar tCal = Calendar.getInstance();
			tCal.setTime(tDate);
			// Both times parse onto the same base day, so only the clock gap counts: "08:30" then
			// "09:00" gives 1,800,000 ms, so true.
			long timeDiff = tCal.getTimeInMillis() - sCal.getTimeInMillis();
			if (timeDiff >= 0) {
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 不早于yyyy-MM 格式
	 * 
	 */
	public static boolean isMonthNotBefore(String source, String target) {
		boolean result = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date sDate;
		try {
			sDate = sdf.parse(source);
			Date tDate = sdf.parse(target);
			long sTime = sDate.getTime();
			long tTime = tDate.getTime();
			// Each month parses to its first day, so equal months give 0 days (true) and an
			// earlier target a negative count (false).
			long dayDiff = (tTime - sTime) / (1000 * 60 * 60 * 24);
			if (dayDiff >= 0) {
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
}
