package com.brinevik.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brinevik.android.sdk.HdmManager;

/** App-level helpers: manifest channel, soft keyboard, browser, exit. */
public class AppUtil {

	/** Manifest meta-data key that names the distribution channel. */
	public static final String CHANNEL_META_KEY = "CHANNEL";

	/**
	 * Returns the CHANNEL meta-data value as text. Returns "" when the value is absent or the
	 * lookup throws.
	 */
	public static String getChannelIdFromMainfest(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(CHANNEL_META_KEY) != null) {
				return String.valueOf(ai.metaData.get(CHANNEL_META_KEY));
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static Context getRootContext(Context context) {
		// Falls back to the given context when it has no application context.
		return context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static void hideIme(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideSofeKeyBoard(Activity activity) {
		hideIme(activity);
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static boolean isWindowAnimationEnabled(Context context) {
		// A scale of 0 means window animations are off. 1 is assumed when the setting is missing.
		return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.WINDOW_ANIMATION_SCALE, 1f) != 0f;
	}

	/** Leaves the comic part: finishes every screen it opened. */
	public static void exit(Context context) {
		Context c = HdmManager.getCurrentActivityContext();
		// Finishes the current activity and drops it from HdmManager. Stops once the current
		// context is already finishing or is not an Activity.
		while (c instanceof Activity && !((Activity) c).isFinishing()) {
			((Activity) c).finish();
			HdmManager.removeActivity((Activity) c);
			c = HdmManager.getCurrentActivityContext();
			// Reaching the main activity finishes it too and ends the loop. If both are null,
			// nothing more is finished.
			if (c == HdmManager.getMainActivity()) {
				if (c != null) ((Activity) c).finish();
				break;
			}
		}
	}
}
