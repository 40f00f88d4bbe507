package com.melvenia.message;

import com.brinevik.android.help.PrintLog;

import java.util.Arrays;

/** The SDK's internal message bus; after init() each message is handed to the log. */
public class MessageRoute {

	private static boolean sInit = false;

	public static void init() {
		sInit = true;
	}

	public static void handleMessage(Object[] message) {
		if (sInit && message != null) {
			PrintLog.i("MessageRoute", Arrays.toString(message));
		}
	}
}
