package com.nordalix.mybus;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's title in the title bar once the page names one.
 */
class WebViewChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	WebViewChromeClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// A null or empty title leaves the title bar as it was.
		if (title != null && !title.equals(""))
			activity.setTitleText(title);
	}
}
