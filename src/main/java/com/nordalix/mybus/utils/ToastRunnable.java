/*
 * Shows a short Toast with the given text, and can be run from any thread because it posts the
 * Toast to the main looper.
 */
package com.nordalix.mybus.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

class ToastRunnable implements Runnable{
	private final Context context;
	private final String message;

	ToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public void run() {
		// Toast must be shown on a thread with a looper, so the work is handed to the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
