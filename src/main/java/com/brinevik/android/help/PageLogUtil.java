package com.brinevik.android.help;

import android.content.Context;

/** Page visits for the usage statistics: written to the log. */
public class PageLogUtil {

	public static void onResume(Context context, String pageName) {
		// The context is not used; only a log line is written.
		PrintLog.d("PageLog", "resume " + pageName);
	}

	public static void onPause(Context context, String pageName) {
		PrintLog.d("PageLog", "pause " + pageName);
	}
}
