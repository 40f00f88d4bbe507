package com.brinevik.android.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.brinevik.android.help.DeviceHelp;
import com.brinevik.android.net.NetworkUtils;
import com.melvenia.common.FileManager;
import com.melvenia.common.dataprovider.OrderValueDP;

import java.io.File;

public class Utils {

	/** Counts over 10000 as "1.2万". */
	public static String formatNumber(int n) {
		if (n < 10000) {
			return String.valueOf(n);
		}
		// 12345 / 10000 = 1.2345, shown as "1.2万". 10000 itself gives "1.0万".
		return String.format("%.1f万", n / 10000f);
	}

	/** The text without leading and trailing white space (full-width spaces too). */
	public static String getTrim(String s) {
		// U+3000 becomes an ASCII space first, because trim() strips only chars up to U+0020. Null
		// gives "".
		return s == null ? "" : s.replace('\u3000', ' ').trim();
	}

	public static boolean isStringNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNetworkAvailable() {
		return NetworkUtils.isNetworkAvailable();
	}

	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	private static DisplayMetrics getMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/** The device's id for the "only flag" login: its IMEI. */
	public static String getOnlyFlag(Context context) {
		return DeviceHelp.getIMEI();
	}

	/** The server's clock: the local time plus the offset the server sent at login. */
	public static long getServiceTime() {
		return System.currentTimeMillis() + OrderValueDP.getT();
	}

	/** Where an image from this URL is kept on the device. */
	public static String getSaveImagePathFromUrl(String url) {
		// Keeps the part after the last '/'. A URL without '/' is used whole. A null URL gives the
		// cache folder plus separator.
		String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
		return FileManager.dataCachePath + File.separator + name;
	}

	public static void hideInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showInputMethod(View view) {
		// Focus first, since showSoftInput acts on the focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static boolean isInputMetodShow(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Counts the keyboard as up when the input method is active and the window has a focused
		// view.
		return imm.isActive() && activity.getCurrentFocus() != null;
	}

	/** Removes every space from the field's text (a phone number or e-mail typed with spaces). */
	public static void cleanEditTextSpace(android.widget.EditText editText) {
		String text = editText.getText().toString();
		// Rewrites only when a space is present, so the cursor is left alone otherwise.
		if (text.indexOf(' ') >= 0) {
			editText.setText(text.replace(" ", ""));
			// setText moves the cursor; this puts it back at the end.
			editText.setSelection(editText.getText().length());
		}
	}
}
