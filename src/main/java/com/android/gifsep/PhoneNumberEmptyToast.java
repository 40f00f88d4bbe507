/*
 * Posted by SendCheckThread when both contact lists are empty; it shows a long toast asking for a
 * phone number and closes the progress dialog.
 */
package com.android.gifsep;

import android.widget.Toast;

class PhoneNumberEmptyToast implements Runnable {
	final SendCheckThread checkThread;

	PhoneNumberEmptyToast(SendCheckThread paramSendCheckThread) {
		this.checkThread = paramSendCheckThread;
	}

	public void run() {
		Toast.makeText(this.checkThread.activity, "请输入手机号!", 1)
				.show();
		this.checkThread.activity.dismissProgressDialog();
	}
}
