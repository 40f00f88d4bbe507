/*
 * Web view client for the recharge page. It keeps navigation inside the same view, marks the page
 * not ready on each start, and calls page script on the JavaScript object registered as handler.
 * When a page finishes, it also takes the order id from the current URL into the static
 * JxECardBigWebRechargeActivity.orderId.
 */
package com.nordalix.mybus.ecard;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RechargeWebViewClient2 extends WebViewClient {
    final JxECardBigWebRechargeActivity activity;
    
	RechargeWebViewClient2(JxECardBigWebRechargeActivity activity) {
		this.activity = activity;
	}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){ 
        // Loads the URL in this view and returns false, so the WebView also handles it itself
        // instead of passing it to another app.
        view.loadUrl(url);
        return false; 
    }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
       // Sends the body HTML of the page that is still showing at load start to
       // window.handler.show.
       view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
       activity.isReady=false;
       super.onPageStarted(view, url, favicon);
   }

   @Override
      public void onPageFinished(WebView view, String url) {
          activity.dismissProgress();
          // window.handler.containsResult receives the finished page's body HTML.
          view.loadUrl("javascript:window.handler.containsResult(document.body.innerHTML);");
           try {
               String url2 = activity.webView.getUrl();
               Log.i("MyBus", "url" + url2);
               // The order id is a fixed-length substring after the match: 20 characters for the
               // one host checked and 12 otherwise. A URL that is too short, or a null URL, throws
               // and is silently ignored, leaving orderId unchanged.
               if(url2.contains("")){
            	   int index0 = url2.indexOf("");
            	   if(url2.contains("ipos.10086.cn")){
            		   JxECardBigWebRechargeActivity.orderId = url2.substring(index0+"".length(), index0+"".length()+20);
            	   }else{
            		   JxECardBigWebRechargeActivity.orderId = url2.substring(index0+"".length(), index0+"".length()+12);
            	   }
               }
           } catch (Exception e) {

           }
      super.onPageFinished(view, url);
      }
}
