package com.melvenia.android.model.biz;

public class CheckParamHelp {
	/** The number in a String, 0 when it is no number. */
	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
