package com.nordalix.mybus;

import android.widget.Toast;

/**
 * Outcome of a share started by a web page's MyBus.share(...).
 */
class ShareResultListener {
	final WebViewActivity.MyBusJavascriptInterface owner;
	final WebViewActivity activity;

	ShareResultListener(WebViewActivity.MyBusJavascriptInterface owner) {
		// Holds both the interface and its activity, so the toast needs no lookup when the share
		// ends.
		this.owner = owner;
		this.activity = owner.activity;
	}

	/**
	 * Only a failed share shows a message; a successful one stays silent.
	 */
	void onComplete(boolean success) {
		if (!success)
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
	}
}
