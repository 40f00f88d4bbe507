/*
 * WebViewClient that loads every requested URL in the same WebView; returning true tells the
 * WebView the app handled the navigation.
 */
package com.nordalix.mybus;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient{

	final MainActivity.RegisterTask owner;

	WebViewUrlClient(MainActivity.RegisterTask owner)
	{
		this.owner=owner;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		view.loadUrl(url);
		return true;
	}
}
