/*
 * Posted by GifMergeListener when the merge fails; on the UI thread it shows a long toast and
 * closes the progress dialog.
 */
package com.android.gifsep;

import android.widget.Toast;

class LocalMergeFailToast implements Runnable {
	final GifMergeListener listener;

	LocalMergeFailToast(GifMergeListener paramGifMergeListener) {
		this.listener = paramGifMergeListener;
	}

	public void run() {
		Toast.makeText(this.listener.activity, "本地合成失败！", 1).show();

		this.listener.activity.dismissProgressDialog();
	}
}
