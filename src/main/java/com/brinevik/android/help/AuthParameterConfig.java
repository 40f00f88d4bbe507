package com.brinevik.android.help;

/** The entry the user came through, sent with purchase requests (ischeckin, pushid, entranceid, pg, f). */
public class AuthParameterConfig {

	public static boolean isRegistration = false;
	public static String pkg = "";
	public static String pushId = "";
	public static String locationId = "";
	public static String pg = "";
	public static String f = "";

	/** Forgets the opus-specific entry values. */
	public static void resetOpusInfo() {
		// pkg and isRegistration are kept; only the per-opus entry is cleared.
		pushId = "";
		locationId = "";
		pg = "";
		f = "";
	}
}
