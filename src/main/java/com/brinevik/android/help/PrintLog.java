package com.brinevik.android.help;

import android.util.Log;

/** The SDK's log, over android.util.Log. */
public class PrintLog {
	/**
	 * Gates d, i and w; e always logs.
	 */
	public static boolean isDebug = true;

	public static void d(String tag, String msg) {
		// A null msg logs as "null".
		if (isDebug) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (isDebug) Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (isDebug) Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
