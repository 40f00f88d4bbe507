/*
 * Posted by GifMergeListener when no recipients remain; it shows a long toast asking for a phone
 * number and closes the progress dialog.
 */
package com.android.gifsep;

import android.widget.Toast;

class PhoneInputPromptRunnable implements Runnable {
	final MMSEditorActivityLong activity;

	PhoneInputPromptRunnable(MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	public void run() {
		Toast.makeText(this.activity, "请输入手机号!", 1).show();
		this.activity.dismissProgressDialog();
	}
}
