package com.melvenia.loginsdk.util;

import android.util.Log;

import com.melvenia.loginsdk.sdk.SettingDP;

/** Logs only when the host turned the library's log on (LoginService.setPrintLog). */
public class PrintLog {

	public static void i(String tag, String msg) {
		if (SettingDP.printLog) {
			Log.i(tag, msg);
		}
	}
}
