/*
 * Tracks page-load progress in the web-recharge activity. isReady is cleared while loading and set
 * again only at 100 percent, when the title is reset to the app name.
 */
package com.nordalix.mybus.ecard;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nordalix.mybus.R;

class RechargeWebChromeClient extends WebChromeClient {
    final JxECardBigWebRechargeActivity activity;
    
	RechargeWebChromeClient(JxECardBigWebRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.isReady=false;
        // WebView progress runs 0 to 100, while Activity.setProgress takes 0 to 10000, so the
        // value is multiplied by 100. For example, 45 becomes 4500.
        activity.setProgress(newProgress * 100);
        if (newProgress == 100) {
            activity.setTitle(R.string.app_name);
            activity.isReady=true;
        }
    }
}
