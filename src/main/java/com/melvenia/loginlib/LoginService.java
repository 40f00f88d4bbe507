/*
 * Static entry point of the login library. init stores the context in AppContext, hands the server
 * addresses to SettingDP and starts a version check; it has to run before the methods that read
 * AppContext. Login calls go to the LoginProxy singleton, settings calls wrap LoginManager and
 * SettingDP, and checkApp starts a CheckAppTask. The login tip strings are kept in a static array
 * that can be replaced.
 */
package com.melvenia.loginlib;

import android.content.Context;
import android.content.Intent;

import com.melvenia.loginlib.ui.ChangePasswordActivity;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.AppContext;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.SettingDP;

public class LoginService {
	
	/**
	 * getLoginTips returns this array itself rather than a copy, so changes made by callers are
	 * shared; setLoginTips replaces the reference.
	 */
	private static String[] loginTips = new String[]{
			"动漫任意门 尽在和动漫",
			"玩转和动漫 畅游动漫海洋",
			"关注和动漫 做动漫达人",
			"精彩内容 尽在和动漫",
			"加入和动漫 体验精彩作品"};

	public static void init (Context context,String addressUrl,
			 String checkAppUrl,
			 String baseUrl,
			 String baseUrlBackup) {
		AppContext.setContext(context);
		SettingDP.init(addressUrl,checkAppUrl,baseUrl,baseUrlBackup);
		LoginManager.checkVersionUpdate(context);
	}
	
	public static void setPrintLog(boolean isPrintLog) {
		SettingDP.printLog = isPrintLog;
	}
	
	public static void setEmailAccountEnabled(boolean isEnabled) {
		SettingDP.setEmailAccountEnabled(isEnabled);
	}

	/**
	 * 设置自动登录
	 */
	public static void setAutoLogin(boolean autoLogin) {
		LoginManager.setAutoLogin(AppContext.getContext(), autoLogin);
	}

	/**
	 * 获取设置自动登录状态
	 */
	public static boolean getAutoLogin() {
		return LoginManager.getAutoLogin(AppContext.getContext());
	}

	/**
	 * 注销登录
	 */
	public static void logout() {
		// Turning auto login off and clearing the plain password means the next login() will not
		// sign in automatically with saved credentials.
		LoginManager.setAutoLogin(AppContext.getContext(), false);
		LoginManager.setPassword(AppContext.getContext(), "");
	}

	/**
	 * 密码修改
	 * 
	 * @param context
	 */
	public static void startChangePasswordActivity(Context context) {
		Intent intent = new Intent(context, ChangePasswordActivity.class);
		context.startActivity(intent);
	}

	public static void login(Context context, ILoginCallBack callback,
			boolean background) {
		LoginProxy.getInstance().login(context, callback, background);
	}
	
	public static void loginByVisitor(Context context, ILoginCallBack callback) {
		LoginProxy.getInstance().loginByVisitor(context, callback);
	}

	public static void loginBySmsForWap(Context context, ILoginCallBack callback) {
		LoginProxy.getInstance().loginBySmsForWap(context, callback);
	}
	
	/**
	 * 登录页面上提示语。
	 */
	public static String[] getLoginTips() {
		return loginTips;
	}
	
	public static void setLoginTips(String[] tips) {
		loginTips = tips;
	}
 
	/**
	 * 检测app接口
	 * @param callBack
	 */
	public static void checkApp(ICheckCallBack callBack) {
		CheckAppTask task = new CheckAppTask(callBack);
		// CheckAppTask ignores the single empty string; as with any AsyncTask, execute is meant to
		// be called on the main thread.
		task.execute(new String[] {""});
	}
}
