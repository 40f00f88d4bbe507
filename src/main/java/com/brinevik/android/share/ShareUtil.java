package com.brinevik.android.share;

import cn.sharesdk.framework.Platform;

public class ShareUtil {

	/** The share action's name for messages. */
	public static String actionToString(int action) {
		// Every other action gives "UNKNOWN".
		return action == Platform.ACTION_SHARE ? "ACTION_SHARE" : "UNKNOWN";
	}
}
