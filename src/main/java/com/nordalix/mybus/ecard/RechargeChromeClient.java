/*
 * Mirrors WebView loading progress into the activity's progress bar and keeps canExit false until
 * a page reaches 100.
 */
package com.nordalix.mybus.ecard;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nordalix.mybus.R;

class RechargeChromeClient extends WebChromeClient {

    final JxWebRechargeActivity activity;

    RechargeChromeClient(JxWebRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.canExit = false;
        // Activity.setProgress uses a 0 to 10000 scale, so multiplying by 100 maps page progress
        // 100 to a full bar.
        activity.setProgress(progress * 100);
        if (progress == 100) {
            activity.setTitle(R.string.app_name);
            activity.canExit = true;
        }
    }
}
