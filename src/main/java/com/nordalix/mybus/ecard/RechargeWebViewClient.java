/*
 * Keeps link navigation inside the recharge WebView and takes the order id from the URL of each
 * finished page. canExit is cleared when a page starts and is set again by RechargeChromeClient at
 * full progress.
 */
package com.nordalix.mybus.ecard;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RechargeWebViewClient extends WebViewClient {
    
    final JxWebRechargeActivity activity;
    
    RechargeWebViewClient(JxWebRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);

        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        // Passes the body HTML to a JavaScript object named handler on window. The call has an
        // effect only if such an object is exposed to the page.
        view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
        activity.canExit = false;
        super.onPageStarted(view, url, icon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.dismissProgress();
        try {
            String result = activity.webView.getUrl();
            Log.i("MyBus", "url" + result);
            // The id starts right after "TermSsn=". It is 20 characters on URLs of one fixed host
            // and 12 elsewhere: for ...?TermSsn=123456789012&x=1, the start is index+8 and the
            // result is 123456789012. A null URL, or one too short for the slice, throws and is
            // ignored, leaving orderId unchanged.
            if (result.contains("TermSsn=")) {
                int index = result.indexOf("TermSsn=");
                if (result.contains("ipos.10086.cn")) {
                    JxWebRechargeActivity.orderId = result.substring("TermSsn=".length()
                            + index, "TermSsn=".length() + index + 20);
                }
                else {
                    JxWebRechargeActivity.orderId = result.substring("TermSsn=".length()
                            + index, "TermSsn=".length() + index + 12);
                }
            }
        }
        catch (Exception e) {

        }
        super.onPageFinished(view, url);
    }
}
