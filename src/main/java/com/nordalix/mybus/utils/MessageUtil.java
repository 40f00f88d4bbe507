package com.nordalix.mybus.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user (toasts).
 */
public class MessageUtil {
	public static void showMessage(Context context, String message) {
		// Shown with Toast.LENGTH_LONG, not the short duration.
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
