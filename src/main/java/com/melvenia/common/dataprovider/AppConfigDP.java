package com.melvenia.common.dataprovider;

/** App-wide values sent in every request header: V = client version, F = channel (from the manifest). */
public class AppConfigDP {
	/**
	 * Plain mutable statics; every request sends whatever they were last set to.
	 */
	public static String V = "1.0";
	public static String F = "";
}
