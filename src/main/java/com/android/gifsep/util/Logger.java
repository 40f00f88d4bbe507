/*
 * Level-filtered logging. Each message goes either to Android's Log or, when WRITE_TO_FILE is set,
 * is appended to a daily text file under StorageUtils.getSdAppDir(). Each public method returns
 * early when LOG_LEVEL is below its level's number; otherwise the WRITE_TO_FILE constant picks the
 * output. deleteOldLogs removes the file of a single day, keepDays before today.
 */
package com.android.gifsep.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Logger {

	/**
	 * Higher numbers are more verbose, and a message passes when LOG_LEVEL is at least its level.
	 * For example, a LOG_LEVEL of INFO (2) keeps info, warn and error and drops debug and verbose.
	 */
	public final static int VERBOSE = 4;
	public final static int DEBUG = 3;
	public final static int INFO = 2;
	public final static int WARN = 1;
	public final static int ERROR = 0;
	
	private final static int LOG_LEVEL = VERBOSE;

	// 是否写入文件
	private static final boolean WRITE_TO_FILE = false;

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// 日志文件后缀
	private static String logFileSuffix = "Log.txt";

	// 将N天以前日志删除
	private static int keepDays = 0;

	public static void verbose(String tag, String msg) {
		if (LOG_LEVEL < VERBOSE) {
			return;
		} else {
			if (WRITE_TO_FILE)
				writeToFile(tag, "V", msg);
			else
				Log.v(tag, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (LOG_LEVEL < DEBUG) {
			return;
		} else {
			if (WRITE_TO_FILE)
				writeToFile(tag, "D", msg);
			else
				Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if (LOG_LEVEL < INFO) {
			return;
		} else {
			if (WRITE_TO_FILE)
				writeToFile(tag, "I", msg);
			else
				Log.i(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (LOG_LEVEL < WARN) {
			return;
		} else {
			if (WRITE_TO_FILE)
				writeToFile(tag, "W", msg);
			else
				Log.w(tag, msg);
		}
	}

	public static void warnException(String tag, Throwable tr) {
		if (LOG_LEVEL < WARN) {
			return;
		} else {
			// Only the throwable's message is logged here, not its stack trace.
			if (WRITE_TO_FILE)
				writeToFile(tag, "W", tr.getMessage());
			else
				Log.w(tag, tr.getMessage());
		}
	}

	public static void warnWithException(String tag, String msg, Throwable tr) {
		if (LOG_LEVEL < WARN) {
			return;
		} else {
			// The file output writes only msg; the throwable reaches only Log.w.
			if (WRITE_TO_FILE)
				writeToFile(tag, "W", msg);
			else
				Log.w(tag, msg, tr);
		}
	}

	public static void error(String tag, String msg) {
		// ERROR is 0 and no defined level is below it, so errors pass at every one of these
		// settings.
		if (LOG_LEVEL < ERROR) {
			return;
		} else {
			if (WRITE_TO_FILE)
				writeToFile(tag, "E", msg);
			else
				Log.e(tag, msg);
		}
	}

	public static void errorWithException(String tag, String msg, Throwable tr) {
		if (LOG_LEVEL < ERROR) {
			return;
		} else {
			if (WRITE_TO_FILE)
				writeToFile(tag, "E", msg);
			else
				Log.e(tag, msg, tr);
		}
	}

	private static void writeToFile(String tag, String type, String msg) {
		try {
			String dir = StorageUtils.getSdAppDir();

			Date curDate = new Date();
			String dayStr = dateFormat.format(curDate);
			String dateTimeStr = dateTimeFormat.format(curDate);
			String logMsg = dateTimeStr + "    " + tag + "    " + type + "    " + msg;

			// There is one file per day, named with the yyyy-MM-dd day followed by Log.txt.
			// FileWriter opens it in append mode, so each call adds one line of date-time, tag,
			// level letter and message separated by four spaces.
			File file = new File(dir, dayStr + logFileSuffix);
			FileWriter writer = new FileWriter(file, true);
			BufferedWriter buffWriter = new BufferedWriter(writer);
			buffWriter.write(logMsg);
			buffWriter.newLine();
			buffWriter.close();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteOldLogs() {
		String dir = StorageUtils.getSdAppDir();
		String dayStr = dateFormat.format(getCutoffDate());
		File file = new File(dir, dayStr + logFileSuffix);
		if (file.exists())
			file.delete();
	}

	private static Date getCutoffDate() {
		Date now = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		// Calendar rolls a day number below 1 back into earlier months, so the 2nd minus 5 days
		// lands in the previous month. Only that one day's file is targeted.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE) - keepDays);
		return cal.getTime();
	}
}
