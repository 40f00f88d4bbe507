package com.melvenia.loginsdk.sdk;

import android.content.Context;
import android.widget.Toast;

/** The login screens' toasts; the int variant of a text is its duration hint (5 = long). */
public class ToastUtil {

	public static void displayToast(Context context, String text) {
		if (context != null && text != null && text.length() > 0) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}

	public static void displayToast(Context context, String text, int duration) {
		if (context != null && text != null && text.length() > 0) {
			Toast.makeText(context, text, duration >= 5 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
		}
	}

	public static void displayToast(Context context, int resId) {
		if (context != null) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
	}

	public static void displayToastLong(Context context, String text) {
		displayToast(context, text, 5);
	}
}
