/*
 * Shows a progress bar while a WebView loads a page. The bar given to the constructor is shown and
 * updated below 100 percent, then hidden.
 */
package com.brinevik.android;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class AgreementChromeClient extends WebChromeClient{
		private final ProgressBar progressBar;
		final AgreementActivity.AgreementView host;

		AgreementChromeClient(AgreementActivity.AgreementView host, ProgressBar progressBar) {
			this.host = host;
			this.progressBar = progressBar;
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			// Progress runs from 0 to 100. At 100 the bar is set to GONE, so it also gives up its
			// layout space.
			if (progress < 100) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(progress);
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}
