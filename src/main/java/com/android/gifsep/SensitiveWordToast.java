/*
 * Posted by SendCheckThread when the subject contains a filtered word; it shows a long toast
 * quoting that word and asking for its removal, then closes the progress dialog.
 */
package com.android.gifsep;

import android.widget.Toast;

class SensitiveWordToast implements Runnable {
	final SendCheckThread checkThread;
	private final String sensitiveWord;

	SensitiveWordToast(SendCheckThread paramSendCheckThread,
			String paramString) {
		this.checkThread = paramSendCheckThread;
		this.sensitiveWord = paramString;
	}

	public void run() {
		Toast.makeText(this.checkThread.activity, "含有敏感词“"
				+ this.sensitiveWord + "”,请删除该敏感词！", 1).show();

		this.checkThread.activity.dismissProgressDialog();
	}
}
