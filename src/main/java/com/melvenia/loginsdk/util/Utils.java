package com.melvenia.loginsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

/** The login screens' helpers: number checks, the device id, the activity of a context. */
public class Utils {

	public static boolean checkPhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean checkEmailAddress(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	public static void cleanEditTextSpace(EditText editText) {
		String text = editText.getText().toString();
		if (text.indexOf(' ') >= 0) {
			editText.setText(text.replace(" ", ""));
			editText.setSelection(editText.getText().length());
		}
	}

	/** A Base64 image (the captcha) as a bitmap; null when it is none. */
	public static android.graphics.Bitmap decodeBase64(String data) {
		try {
			byte[] bytes = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
			return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	/** The activity behind a (wrapped) context, so a dialog gets a window token; else the context. */
	public static Context getRootContext(Context context) {
		Context c = context;
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			Context base = ((ContextWrapper) c).getBaseContext();
			if (base == null || base == c) {
				break;
			}
			c = base;
		}
		return c instanceof Activity ? c : context;
	}

	/** Opens the screen for a result, on top of a cleared stack of the library's own screens. */
	public static void startActivityForResultWithClear(Activity activity, Class<?> cls, int requestCode) {
		Intent intent = new Intent(activity, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, requestCode);
	}

	/** The same, with one string extra for the opened screen. */
	public static void startActivityForResultWithClear(Activity activity, Class<?> cls, int requestCode, String key,
			String value) {
		Intent intent = new Intent(activity, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(key, value);
		activity.startActivityForResult(intent, requestCode);
	}
}
