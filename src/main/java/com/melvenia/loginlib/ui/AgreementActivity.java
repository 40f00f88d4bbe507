/*
 * Shows the agreement page in a WebView under the shared title bar. It loads the protocol URL from
 * LoginManager with JavaScript on, and a progress bar follows the load until it completes.
 */
package com.melvenia.loginlib.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melvenia.loginlib.R;
import com.melvenia.loginsdk.sdk.LoginManager;

public class AgreementActivity extends BaseAcitvity {
	@Override
	@SuppressLint({ "ResourceAsColor", "SetJavaScriptEnabled" })
	protected void onCreate(Bundle savedInstanceState) {
		// This must run first, because the base class builds the title bar and content frame that
		// setTitle and the string form of setContentView write into.
		super.onCreate(savedInstanceState);

		setContentView("dm_agreement");
		setTitle(R.string.dm_title_agreement);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.dm_progress);

		WebView webView = (WebView) findViewById(R.id.dm_webview);
		webView.clearCache(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// A plain WebViewClient makes links open inside this WebView.
		webView.setWebViewClient(new WebViewClient());

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// For example, at 40 the bar shows 40 and stays visible; at 100 it is hidden.
				if (newProgress < 100) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				} else {
					progressBar.setVisibility(View.GONE);
				}
			}
		});

		String protocolUrl = LoginManager.getProtocolUrl();
		
		webView.loadUrl(protocolUrl);
	}
}
