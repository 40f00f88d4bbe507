/*
 * Static getters and setters over several private SharedPreferences files, each value under a
 * fixed string key in a file named by one of the constants. Setters call commit(), which writes
 * synchronously before returning, so a getter called next sees the new value. Defaults for a
 * missing key differ from method to method. Some save and is methods only delegate to other
 * methods and share their keys and defaults.
 */
package com.android.gifsep.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
	/**
	 * Login data: cached phone number and user type ordinal and name. Getters on this file return
	 * null when a key was never written.
	 */
	private static final String LOGIN_FILE = "login_info";
	/**
	 * Switches: auto login, network info, and the reminder flag read by both isErTimeRemind and
	 * isNeedRemind.
	 */
	private static final String SETTINGS_FILE = "setting_list";

	public static void setAutoLogin(Context context, boolean isAuto) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).edit();
		editor.putBoolean("isAutoLogin", isAuto);
		// commit() returns whether the write succeeded; every setter here ignores that result.
		editor.commit();
	}

	public static boolean isAutoLogin(Context context) {
		SharedPreferences pre = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
		// Defaults to false, so auto login stays off until setAutoLogin(context, true) has been
		// committed.
		return pre.getBoolean("isAutoLogin", false);
	}

	public static boolean isNetInfo(Context context) {
		SharedPreferences pre = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
		// Unlike the other flags, this one defaults to true when the key is absent.
		return pre.getBoolean("isNetInfo", true);
	}

	public static void setErTimeRemind(Context context, boolean isRemind) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE).edit();
		editor.putBoolean("isErTimeRemind", isRemind);
		editor.commit();
	}

	public static boolean isErTimeRemind(Context context) {
		SharedPreferences pre = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
		return pre.getBoolean("isErTimeRemind", false);
	}

	public static void setCachePhoneNum(Context context, String phoneNum) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit();
		editor.putString("cachePhoneNum", phoneNum);
		editor.commit();
	}

	public static String getCachePhoneNum(Context context) {
		SharedPreferences pre = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE);
		return pre.getString("cachePhoneNum", null);
	}

	/**
	 * The ordinal is kept as a string, so callers convert it themselves.
	 */
	public static void setUserTypeOrdinal(Context context, String userTypeOrdinal) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit();
		editor.putString("userTypeOrdinal", userTypeOrdinal);
		editor.commit();
	}
	
	public static String getUserTypeOrdinal(Context context) {
		SharedPreferences pre = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE);
		return pre.getString("userTypeOrdinal", null);
	}

	public static void setUserTypeName(Context context, String userTypeName) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit();
		editor.putString("userTypeName", userTypeName);
		editor.commit();
	}

	public static String getUserTypeName(Context context) {
		SharedPreferences pre = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE);
		return pre.getString("userTypeName", null);
	}


	public static String getMessageId(Context context) {
		// MESSAGE_ID_FILE is declared further down. A method body may refer to a static field
		// declared later in Java. When nothing is saved, the result is an empty string, not null.
		SharedPreferences pre = context.getSharedPreferences(MESSAGE_ID_FILE, Context.MODE_PRIVATE);
		return pre.getString("messageId", "");
	}

	public static void setMessageId(Context context, String messageId) {
		SharedPreferences.Editor editor = context.getSharedPreferences(MESSAGE_ID_FILE, Context.MODE_PRIVATE).edit();
		editor.putString("messageId", messageId);
		editor.commit();
	}

	private static final String SELF_REPLY_FILE = "self_reply";

	private static final String SIGN_FILE = "sign_info";

	private static final String SMS_FILE = "sms_manage";

	private static final String MESSAGE_ID_FILE = "message_id";

	public static String getSignInfo(Context context) {
		SharedPreferences pre = context.getSharedPreferences(SIGN_FILE, Context.MODE_PRIVATE);
		return pre.getString("signInfo", "");
	}

	

	private static final String FLOW_FILE = "flowinfo";
	

	private static final String UPDATE_FILE = "update_ignore";

	private static final String VERSION_FILE = "version_info";

	private static final String ADVERT_FILE = "advment";

	private static final String ADWIN_FILE = "adwininfo";

	private static final String SHARE_WIN_FILE = "sharewininfo";

	private static final String MESSAGE_POP_FILE = "messagepopbg";

	/**
	 * Holds both cryptogram values, under the separate keys cryptogramId and cryptogramKey.
	 */
	private static final String CRYPTOGRAM_FILE = "cryptogram";

	/**
	 * 保存密文Id
	 * 
	 * @param context
	 * @param cryptogramId
	 */
	public static void setCryptogramId(Context context, String cryptogramId) {
		SharedPreferences.Editor editor = context.getSharedPreferences(CRYPTOGRAM_FILE, Context.MODE_PRIVATE).edit();
		editor.putString("cryptogramId", cryptogramId);
		editor.commit();
	}

	/**
	 * 获取密文Id
	 * 
	 * @param context
	 * @return
	 */
	public static String getCryptogramId(Context context) {
		SharedPreferences pre = context.getSharedPreferences(CRYPTOGRAM_FILE, Context.MODE_PRIVATE);
		// An empty string, not null, means nothing has been saved yet.
		return pre.getString("cryptogramId", "");
	}

	/**
	 * 保存密文Key
	 * 
	 * @param context
	 * @param cryptogramKey
	 */
	public static void setCryptogramKey(Context context, String cryptogramKey) {
		SharedPreferences.Editor editor = context.getSharedPreferences(CRYPTOGRAM_FILE, Context.MODE_PRIVATE).edit();
		editor.putString("cryptogramKey", cryptogramKey);
		editor.commit();
	}

	/**
	 * 获取密文Key
	 * 
	 * @param context
	 * @return
	 */
	public static String getCryptogramKey(Context context) {
		SharedPreferences pre = context.getSharedPreferences(CRYPTOGRAM_FILE, Context.MODE_PRIVATE);
		return pre.getString("cryptogramKey", "");
	}


	/**
	 * Holds the user id and the login type.
	 */
	private static final String USER_FILE = "user_info";

	public static String getUserId(Context context) {
		return context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE).getString("userId", "");
	}

	public static void setUserId(Context context, String userId) {
		// Chained form of the same edit, put and commit steps the earlier setters use.
		context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE).edit().putString("userId", userId).commit();
	}

	public static void setLoginType(Context context, String loginType) {
		context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE).edit().putString("loginType", loginType).commit();
	}

	/** 发送方式："0"直接发送，"1"发送前确认 */
	public static String getSendMode(Context context) {
		// Falls back to "0" when no mode has been stored.
		return context.getSharedPreferences(SMS_FILE, Context.MODE_PRIVATE).getString("sendMode", "0");
	}

	public static boolean isNeedRemind(Context context) {
		// Reads the same isErTimeRemind key in the settings file, so both methods return the same
		// value.
		return isErTimeRemind(context);
	}

	public static void saveSignature(Context context, String signature) {
		// Writes the signature key into the sign file, the same file that holds signInfo and
		// subject.
		context.getSharedPreferences(SIGN_FILE, Context.MODE_PRIVATE).edit().putString("signature", signature).commit();
	}

	public static String getSubject(Context context) {
		return context.getSharedPreferences(SIGN_FILE, Context.MODE_PRIVATE).getString("subject", "");
	}

	public static void saveCryptogramId(Context context, String cryptogramId) {
		// Alias of setCryptogramId; both write the same key.
		setCryptogramId(context, cryptogramId);
	}

	public static void saveCryptogramKey(Context context, String cryptogramKey) {
		// Alias of setCryptogramKey.
		setCryptogramKey(context, cryptogramKey);
	}
}
