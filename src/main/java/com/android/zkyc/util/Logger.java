package com.android.zkyc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/** The reader engine's log and shared state flags. */
public class Logger {

	private static final String TAG = "zkyc";

	/** The chapter edge last reached: 1 the start (previous chapter), 2 the end (next chapter). */
	public static int chapterDirection = 0;

	/** Reading downloaded chapters: pages come from the local cache only. */
	public static boolean offlineMode = false;

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void logError(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	/**
	 * Same test as NetworkUtil.isConnected. No ConnectivityManager or no active network counts as
	 * offline.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
