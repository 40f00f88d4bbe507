package com.nordalix.mybus;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the web view (a tel: link opens the dialer), remembers the current address
 * and enables the back and forward buttons as the history allows.
 */
class WebViewPageClient extends WebViewClient {
	final WebViewActivity activity;

	WebViewPageClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// tel: links open the dialer (DIAL places no call) and are never loaded in the page.
		if (url.startsWith("tel:")) {
			activity.startActivity(new android.content.Intent("android.intent.action.DIAL", android.net.Uri.parse(url)));
			return true;
		}
		// Every other address loads here and returns true, so no outside browser is opened.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.currentUrl = url;
		// Either button may be absent; only the buttons present are updated.
		if (activity.prePageButton != null)
			activity.prePageButton.setEnabled(view.canGoBack());
		if (activity.nextPageButton != null)
			activity.nextPageButton.setEnabled(view.canGoForward());
	}
}
