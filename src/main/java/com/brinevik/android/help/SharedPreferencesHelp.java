package com.brinevik.android.help;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevik.android.sdk.HdmManager;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.encrypt.AESUtils;

/** The comic SDK's saved settings (account, reader options), in one preferences file. */
public class SharedPreferencesHelp {

	private static final String NAME = "comic_sdk_prefs";

	private static SharedPreferences prefs() {
		return HdmManager.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static int getAnimeWatchQuality() {
		return prefs().getInt("AnimeWatchQuality", 1);
	}

	public static void setAnimeWatchQuality(int value) {
		prefs().edit().putInt("AnimeWatchQuality", value).commit();
	}

	public static String getAnonymousId() {
		return prefs().getString("AnonymousId", "");
	}

	public static void setAnonymousId(String value) {
		prefs().edit().putString("AnonymousId", value).commit();
	}

	public static boolean getAutoMms() {
		return prefs().getBoolean("AutoMms", true);
	}

	public static void setAutoMms(boolean value) {
		prefs().edit().putBoolean("AutoMms", value).commit();
	}

	public static boolean getIsAutoLogin() {
		return prefs().getBoolean("IsAutoLogin", false);
	}

	public static void setIsAutoLogin(boolean value) {
		prefs().edit().putBoolean("IsAutoLogin", value).commit();
	}

	public static boolean getIsAutoLoginByQuickRegister() {
		return prefs().getBoolean("IsAutoLoginByQuickRegister", false);
	}

	public static void setIsAutoLoginByQuickRegister(boolean value) {
		prefs().edit().putBoolean("IsAutoLoginByQuickRegister", value).commit();
	}

	public static boolean getIsReceviceNotice() {
		return prefs().getBoolean("IsReceviceNotice", true);
	}

	public static void setIsReceviceNotice(boolean value) {
		prefs().edit().putBoolean("IsReceviceNotice", value).commit();
	}

	public static boolean getLeftHandModelStatus() {
		return prefs().getBoolean("LeftHandModelStatus", false);
	}

	public static void setLeftHandModelStatus(boolean value) {
		prefs().edit().putBoolean("LeftHandModelStatus", value).commit();
	}

	public static String getPassword() {
		return AESUtils.decrypt(EncryptManager.getUserKey(), prefs().getString("Password", ""));
	}

	public static void setPassword(String value) {
		prefs().edit().putString("Password", AESUtils.encrypt(EncryptManager.getUserKey(), value)).commit();
	}

	public static String getPhoneNum() {
		return prefs().getString("PhoneNum", "");
	}

	public static void setPhoneNum(String value) {
		prefs().edit().putString("PhoneNum", value).commit();
	}

	public static boolean getPictureModelStatus() {
		return prefs().getBoolean("PictureModelStatus", true);
	}

	public static void setPictureModelStatus(boolean value) {
		prefs().edit().putBoolean("PictureModelStatus", value).commit();
	}

	public static String getPushUserId() {
		return prefs().getString("PushUserId", "");
	}

	public static void setPushUserId(String value) {
		prefs().edit().putString("PushUserId", value).commit();
	}

	public static long getRegisterVerifyTime() {
		return prefs().getLong("RegisterVerifyTime", 0L);
	}

	public static void setRegisterVerifyTime(long value) {
		prefs().edit().putLong("RegisterVerifyTime", value).commit();
	}

	public static boolean getShowPageNumberInfoStatus() {
		return prefs().getBoolean("ShowPageNumberInfoStatus", true);
	}

	public static void setShowPageNumberInfoStatus(boolean value) {
		prefs().edit().putBoolean("ShowPageNumberInfoStatus", value).commit();
	}

	public static boolean getShowTelecomMessageTipsStatus() {
		return prefs().getBoolean("ShowTelecomMessageTipsStatus", true);
	}

	public static void setShowTelecomMessageTipsStatus(boolean value) {
		prefs().edit().putBoolean("ShowTelecomMessageTipsStatus", value).commit();
	}

	public static boolean getShowTuCaoControlStatus() {
		return prefs().getBoolean("ShowTuCaoControlStatus", true);
	}

	public static void setShowTuCaoControlStatus(boolean value) {
		prefs().edit().putBoolean("ShowTuCaoControlStatus", value).commit();
	}

	public static String getSimNum() {
		return prefs().getString("SimNum", "");
	}

	public static void setSimNum(String value) {
		prefs().edit().putString("SimNum", value).commit();
	}

	public static boolean getSystemBrightnessForComic() {
		return prefs().getBoolean("SystemBrightnessForComic", true);
	}

	public static void setSystemBrightnessForComic(boolean value) {
		prefs().edit().putBoolean("SystemBrightnessForComic", value).commit();
	}

	public static String getVersion() {
		return prefs().getString("Version", "");
	}

	public static void setVersion(String value) {
		prefs().edit().putString("Version", value).commit();
	}

	public static boolean getVerticalScreenStatus() {
		return prefs().getBoolean("VerticalScreenStatus", true);
	}

	public static void setVerticalScreenStatus(boolean value) {
		prefs().edit().putBoolean("VerticalScreenStatus", value).commit();
	}

	public static boolean getVolumnControlStatus() {
		return prefs().getBoolean("VolumnControlStatus", false);
	}

	public static void setVolumnControlStatus(boolean value) {
		prefs().edit().putBoolean("VolumnControlStatus", value).commit();
	}

	public static int getBrightnessValueForComic() {
		return prefs().getInt("BrightnessValueForComic", 125);
	}

	public static void setBrightnessValueForComic(int value) {
		prefs().edit().putInt("BrightnessValueForComic", value).commit();
	}

	public static boolean getHaveNewFunc() {
		return prefs().getBoolean("HaveNewFunc", false);
	}

	public static void setHaveNewFunc(boolean value) {
		prefs().edit().putBoolean("HaveNewFunc", value).commit();
	}

	public static String getLoginKey() {
		return prefs().getString("LoginKey", "");
	}

	public static void setLoginKey(String value) {
		prefs().edit().putString("LoginKey", value).commit();
	}

	public static boolean getQuickLoginVerifyIsNotPrompt() {
		return prefs().getBoolean("QuickLoginVerifyIsNotPrompt", false);
	}

	public static void setQuickLoginVerifyIsNotPrompt(boolean value) {
		prefs().edit().putBoolean("QuickLoginVerifyIsNotPrompt", value).commit();
	}

}
