package com.brinevik.android.help;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.brinevik.android.sdk.HdmManager;

/** Device facts: screen metrics, brightness, IMEI/IMSI and SIM state. */
public class DeviceHelp {

	public static DisplayMetrics metrics = new DisplayMetrics();
	public static boolean isSDKVersionOver14 = false;

	public static void setSDKVersionIsOver14() {
		// The flag stays false until this is called.
		isSDKVersionOver14 = Build.VERSION.SDK_INT >= 14;
	}

	public static void initDensity(Activity activity) {
		// Fills the shared metrics in place; they stay zero until this is called.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	private static TelephonyManager getTelephonyManager() {
		Context ctx = HdmManager.getInstance();
		// Without a context the manager is null and callers report nothing.
		return ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getIMEI() {
		try {
			TelephonyManager tm = getTelephonyManager();
			// Any failure, such as a missing phone permission, gives "" rather than an exception.
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMSI() {
		try {
			TelephonyManager tm = getTelephonyManager();
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean haveSIMCard() {
		TelephonyManager tm = getTelephonyManager();
		// Only SIM_STATE_READY counts; absent, locked or unknown SIMs give false.
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static int getScreenBrightness(Activity activity) {
		try {
			return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			// 125 when the setting can't be read, the same as the saved reader default.
			return 125;
		}
	}

	public static void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// 0 to 255 maps onto the window's 0 to 1: 255 gives 1.0, 125 gives about 0.49. Only this
		// window changes, not the system setting.
		lp.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(lp);
	}
}
