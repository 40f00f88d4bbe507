package com.brinevik.android.help;

import com.brinevik.android.sdk.HdmManager;

public class StringHelp {

	public static String getResourcesString(int resId, Object... args) {
		// args fill the string's format placeholders.
		return HdmManager.getInstance().getString(resId, args);
	}

	public static boolean isEmpty(String s) {
		// Whitespace-only counts as empty: " " gives true.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}
}
