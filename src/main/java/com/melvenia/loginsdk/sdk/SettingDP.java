package com.melvenia.loginsdk.sdk;

/** The host's registration with the login service (app id, app key, channel, version) and options. */
public class SettingDP {

	public static boolean printLog = false;

	private static String sAppId = "";
	private static String sAppKey = "";
	private static String sChannelId = "";
	private static String sVersion = "";
	private static boolean sEmailAccountEnabled = true;

	public static void init(String appId, String appKey, String channelId, String version) {
		sAppId = appId;
		sAppKey = appKey;
		sChannelId = channelId;
		sVersion = version;
	}

	public static String getAppId() {
		return sAppId;
	}

	public static String getAppKey() {
		return sAppKey;
	}

	public static String getChannelId() {
		return sChannelId;
	}

	public static String getVersion() {
		return sVersion;
	}

	public static boolean isEmailAccountEnabled() {
		return sEmailAccountEnabled;
	}

	public static void setEmailAccountEnabled(boolean enabled) {
		sEmailAccountEnabled = enabled;
	}
}
