/*
 * Gathers device, SIM, package and locale facts and offers small phone-number and soft-keyboard
 * helpers. Most methods are static and query the given Context on each call. The exception is the
 * shared instance: collectDeviceInfo and initScreenSize fill its fields, and the getters, describe
 * and the brand checks read them afterwards. Until collectDeviceInfo has run, those fields are
 * null, so describe prints "null" and the brand checks return false. getUserAgent caches its
 * result in a static field after the first non-blank build.
 */
package com.android.gifsep.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.gifsep.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 收集设备相关信息的类
 *
 */

public class DeviceInfo {

	public static final String TAG = DeviceInfo.class.getSimpleName();
	/**
	 * Cached result of buildUserAgent; a null or blank value forces a rebuild on the next
	 * getUserAgent call.
	 */
	public static String userAgent;
	Context context;
	/**
	 * Scratch buffer that describe replaces on every call, so its output never accumulates across
	 * calls.
	 */
	StringBuffer buffer = new StringBuffer();

	// 手机制造商，手机型号，手机系统版本，sdk版本，imei，imsi，屏幕分辨率，运营商,ICCID(SIM串号)
	private String brand;
	private String model;
	private String release;
	private String sdkVersion;
	private String imei;
	private String imsi;
	private String resolution;
	private String operator;
	private String iccid;
	private int screenWidthPx;
	private int screenHeightPx;
	/**
	 * Written by initScreenSize on every call, unlike the same-named fields in SDKCMActivity,
	 * which keep their first value.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * Created eagerly when the class loads; every static collector writes into this one object.
	 */
	private static DeviceInfo instance = new DeviceInfo();

    // 检查当前系统中是否安装了指定包名的应用程序
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null or empty package name returns false without querying; otherwise a
        // NameNotFoundException from the lookup means the app is not installed.
        if ((packageName != null) && !("".equals(packageName))) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }

    public static void showSoftInput2(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is explicitly hidden, not just until the
        // view loses focus.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(Context context,  EditText view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * 强制开启或关闭软键盘
     * @param context
     */
    public static void toggleSoftInput2(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling shows a hidden keyboard with no flag. It hides a visible one with
        // HIDE_NOT_ALWAYS, which leaves a keyboard that was forced open in place.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

	/**
	 * 剥离输入的号码中的空格与破折号
	 * @param phone
	 * @return
	 */
	public static String stripSpacesAndDashes(String phone){
		if(phone != null){
			// Null passes through unchanged; for example, "138 1234-5678" becomes "13812345678".
			// Only plain spaces and hyphens are removed; other whitespace stays.
			phone = phone.replaceAll(" ", "");
			phone = phone.replaceAll("-", "");
		}
		return phone;
	}

	/**
	 * 剥离输入的号码中的空格与破折号
	 * @param phone
	 * @return
	 */
	public static List<String> stripSpacesAndDashes(List<String> phone){
		// A null or empty list is returned as the same object. Otherwise a new list is built with
		// null elements dropped, so it may be shorter than the input.
		if(phone != null && phone.size() != 0){
			List<String> result = new ArrayList<String>();
			for(String es : phone){
				if(es != null){
					es = es.replaceAll(" ", "");
					es = es.replaceAll("-", "");
					result.add(es);
				}
			}
			return result;
		}

		return phone;
	}

	public static boolean isMobileNumber(String phone){
		if(phone == null) return false;

		// Only spaces are removed, not dashes, before the last 11 characters are kept. For
		// example, "0086 13812345678" becomes "008613812345678", then "13812345678", and passes.
		// "138-1234-5678" keeps "8-1234-5678" and fails the prefix test.
		phone = phone.trim();
		phone = phone.replaceAll(" ", "");
		phone = last11Digits(phone);
		// Anything shorter than 11 characters is rejected here; a longer value must then start
		// with one of the listed three-digit prefixes.
		if(phone.length() != 11) return false;

		return  phone.startsWith("134") ||
				phone.startsWith("135") ||
				phone.startsWith("136") ||
				phone.startsWith("137") ||
				phone.startsWith("138") ||
				phone.startsWith("139") ||
				phone.startsWith("150") ||
				phone.startsWith("151") ||
				phone.startsWith("152") ||
				phone.startsWith("157") ||
				phone.startsWith("158") ||
				phone.startsWith("159") ||
				phone.startsWith("187") ||
				phone.startsWith("188") ||
                phone.startsWith("182") ||
                phone.startsWith("147") ||
                phone.startsWith("183");

	}

	/**
	 * 取出电话号码后11位，支持电话号码前面加了
	 * 0086这样的
	 *
	 * @param phone
	 * @return
	 */
	public static String last11Digits(String phone){
		if(phone == null){
			return null;
		}
		// Keeps the last 11 characters of any kind, not only digits; strings of 11 or fewer
		// characters are returned as they are.
		if(phone.length() > 11) {
			phone = phone.substring(phone.length() - 11);
		}
		return phone;
	}

	/**
	 * 获取手机号
	 *
	 * @param context
	 * @return
	 */
	public static String getPhoneNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phone = tm.getLine1Number();
		return phone;
	}

	/**
	 * 获取手机IMSI
	 *
	 * @param context
	 * @return
	 */
	public static String getImsi(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取版本号
	 *
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		String appVersion = null;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			// Returns null when the lookup throws; the error is logged and printed rather than
			// propagated.
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			appVersion = pi.versionName;
		} catch (Exception e) {
			Logger.error(TAG, "********" + e.getMessage());
			e.printStackTrace();
		}
		return appVersion;
	}

	/**
	 * 获取包名
	 *
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		String packName = null;
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			// Looks up this context's own package and returns its packageName, or null if the
			// lookup throws.
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			packName = pi.packageName;
		} catch (Exception e) {
			Logger.error(TAG, "********" + e.getMessage());
			e.printStackTrace();
		}
		return packName;
	}

	/**
	 * 根据SIM卡运营商获取代理地址
	 *
	 * @param context
	 * @return
	 */
	public static String getProxyHost(Context context) {

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Starts from a default host. Of the listed operator codes, only 46003 and 46005 switch to
		// the other host; every other code, and an empty one, keeps the default.
		String host = "10.0.0.172";
		String operator = tm.getSimOperator();
		if (operator.length() > 0) {
			// 中国移动
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				host = "10.0.0.172";
			} else {
				// 中国联通
				if (operator.equals("46001") || operator.equals("46006")) {
					host = "10.0.0.172";
				} else {
					// 中国电信,广西电信
					if (operator.equals("46003") || operator.equals("46005")) {
						host = "10.0.0.200";
					} else {
						// 中国铁通
						if (operator.equals("46020")) {
							host = "10.0.0.172";
						}
					}
				}
			}
		}

		return host;
	}

	/**
	 * 判断是否是中国移动卡
	 *
	 * @param context
	 * @return
	 */
	public static boolean isChinaMobile(Context context) {
		// Returns true only when the SIM is ready and the subscriber id starts with one of the
		// first three prefixes; the other branches only set a label for the debug log. A null
		// subscriber id throws inside the try and leaves the result false.
		boolean isCM = false;
		String ISP = null;
		if (isSimReady(context)) {
			String IMSI = null;
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				IMSI = tm.getSubscriberId();
				if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
						|| IMSI.startsWith("46007")) {
					isCM = true;
					ISP = "中国移动";
				} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
					ISP = "中国联通";
				} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
					ISP = "中国电信";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Logger.debug(TAG, "********" + IMSI + "**" + ISP);
		}
		return isCM;
	}

	public static String getUserAgent(Context context){

        if(userAgent != null && userAgent.trim().length() > 0){
        	return userAgent;
        } else {
        	userAgent = buildUserAgent(context);
        	return userAgent;
        }

	}

	private static String buildUserAgent(Context context) {

		// Builds "release;language-country; model Build/id" and passes it to the web_user_agent
		// string resource as the single format argument. For example, release 4.4, locale zh_CN,
		// model X and build id Y give "4.4;zh-cn; X Build/Y".
		final Locale locale = Locale.getDefault();
		final StringBuffer buffer = new StringBuffer();

		// Add version
		final String version = Build.VERSION.RELEASE;
		if (version.length() > 0) {
			buffer.append(version);
		} else {
			// default to "1.0"
			buffer.append("1.0");
		}

		buffer.append(";");

		// Add language
		final String language = locale.getLanguage();
		if (language != null) {
			buffer.append(language.toLowerCase());
			// add country
			final String country = locale.getCountry();
			if (country != null) {
				buffer.append("-").append(country.toLowerCase());
			}
		} else {
			// default to "en"
			buffer.append("en");
		}

		// The model is added only when the platform reports a release build (codename REL);
		// development builds omit it.
		if ("REL".equals(Build.VERSION.CODENAME)) {
			// add the model for the release build
			if ("REL".equals(Build.VERSION.CODENAME)) {
				final String model = Build.MODEL;
				if (model.length() > 0) {
					buffer.append("; ").append(model);
				}
			}
		}

		final String id = Build.ID;
		if (id.length() > 0) {
			buffer.append(" Build/").append(id);
		}



        return String.format(context.getResources().getText(R.string.web_user_agent).toString(), buffer);
	}
	
	/**
	 * 判断SIM卡是否已准备好
	 * 
	 * @return boolean
	 */
	public static boolean isSimReady(Context context) {
		// Only SIM_STATE_READY gives true; absent, locked or unknown states and any exception
		// while asking all give false.
		boolean flag = false;
		try {
			int simState = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getSimState();
			if (simState == TelephonyManager.SIM_STATE_READY) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	public boolean isXiaomiOrSprd() {
		// Compares the brand case-insensitively against two fixed names; a null brand, as before
		// collectDeviceInfo runs, gives false.
		if (brand != null
				&& (brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("sprd"))) {
			return true;
		}

		return false;
	}

	public boolean isMi2013() {
		if (brand != null && brand.equalsIgnoreCase("xiaomi")) {
			// Requires the case-insensitive brand match and then an exact, case-sensitive model
			// string.
			if (model != null && model.equals("2013022")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public boolean isMi3() {
		if (brand != null && brand.equalsIgnoreCase("xiaomi")) {
			if (model != null && model.equals("MI 3")) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	public static DeviceInfo getInstance() {
		return instance;
	}

	public static void initScreenSize(Activity act) {
		Display display = act.getWindowManager().getDefaultDisplay();
		// Display width and height feed the static fields, while the metrics below feed the
		// instance; both are overwritten on every call.
		int width = display.getWidth();
		int height = display.getHeight();
		screenWidth = width;
		screenHeight = height;
		// 分辨率信息
		DisplayMetrics metrics = new DisplayMetrics();
		try {
			act.getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			instance.screenWidthPx = metrics.widthPixels;
			instance.screenHeightPx = metrics.heightPixels;
			// Stored as width*height, for example "1080*1920". If reading metrics throws,
			// resolution becomes "NULL" and the pixel fields keep their old values.
			instance.resolution = Integer.toString(instance.screenWidthPx)
					+ "*"
					+ Integer.toString(instance.screenHeightPx);
		} catch (Exception e) {
			instance.resolution = "NULL";
		}
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param ctx
	 */
	public static DeviceInfo collectDeviceInfo(Context ctx) {
		// 得到信息管理对象
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		DisplayMetrics metrics = new DisplayMetrics();

		// Each property is read in its own try, so a failure affects only that field, which is
		// then set to the string "NULL" rather than left null.
		try {
			instance.brand = android.os.Build.BRAND;
		} catch (Exception e) {
			instance.brand = "NULL";
		}
		try {
			instance.model = android.os.Build.MODEL;
		} catch (Exception e) {
			instance.model = "NULL";
		}
		try {
			instance.release = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
			instance.release = "NULL";
		}
		try {
			instance.sdkVersion = android.os.Build.VERSION.SDK;
		} catch (Exception e) {
			instance.sdkVersion = "NULL";
		}
		try {
			instance.imei = tm.getDeviceId();
		} catch (Exception e) {
			instance.imei = "NULL";
		}
		try {
			instance.imsi = tm.getSubscriberId();
		} catch (Exception e) {
			instance.imsi = "NULL";
		}
		// 分辨率信息
		try {
			((Activity) ctx).getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			// Resolution needs ctx to be an Activity; with any other Context the cast throws,
			// resolution becomes "NULL" and the pixel fields stay unchanged.
			instance.screenWidthPx = metrics.widthPixels;
			instance.screenHeightPx = metrics.heightPixels;
			instance.resolution = Integer.toString(instance.screenWidthPx)
					+ "*"
					+ Integer.toString(instance.screenHeightPx);
		} catch (Exception e) {
			instance.resolution = "NULL";
		}
		// 运营商信息
		try {
			instance.operator = tm.getNetworkOperatorName();
		} catch (Exception e) {
			instance.operator = "NULL";
		}
		try {
			instance.iccid = tm.getSimSerialNumber();
		} catch (Exception e) {
			instance.iccid = "NULL";
		}

		// Returns the shared instance, so getInstance sees the same object and any later call
		// overwrites it.
		return instance;
	}

	/**
	 * 获取描述信息
	 */
	public String describe() {
		// Values never collected print as "null", while those whose read failed print as "NULL".
		buffer = new StringBuffer();
		buffer.append("|手机制造商：" + brand);
		buffer.append("|手机型号：" + model);
		buffer.append("|手机系统版本：" + release);
		buffer.append("|sdk版本：" + sdkVersion);
		buffer.append("|imei：" + imei);
		buffer.append("|imsi：" + imsi);
		buffer.append("|屏幕分辨率：" + resolution);
		buffer.append("|运营商：" + operator);
		buffer.append("|ICCID(SIM串号)：" + iccid);
		return buffer.toString();
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public int getScreenWidthPx() {
		return screenWidthPx;
	}

	public void setScreenWidthPx(int screenWidthPx) {
		this.screenWidthPx = screenWidthPx;
	}

	public int getScreenHeightPx() {
		return screenHeightPx;
	}

	public void setScreenHeightPx(int screenHeightPx) {
		this.screenHeightPx = screenHeightPx;
	}
}
