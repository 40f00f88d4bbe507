package com.nordalix.mybus;

import android.webkit.WebChromeClient;

/**
 * The chrome client set while the web view is being set up; initWebView replaces it.
 */
class WebViewInitialChromeClient extends WebChromeClient {
	/**
	 * Overrides nothing, so it acts as a plain WebChromeClient until replaced.
	 */
	final WebViewActivity activity;

	WebViewInitialChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}
}
