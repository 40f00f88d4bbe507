package com.nordalix.mybus;

import android.os.Handler;

/**
 * The web screen's handler; its posts run on the UI thread.
 */
class WebViewMessageHandler extends Handler {
	final WebViewActivity activity;

	/**
	 * Binds to the looper of the constructing thread, so build it on the UI thread.
	 */
	WebViewMessageHandler(WebViewActivity activity) {
		this.activity = activity;
	}
}
