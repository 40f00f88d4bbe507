/*
 * Background thread that requests a URL and reads the body to the end, discarding it. It sets no
 * timeouts and sends no handler message, so failures are only printed. The connection is kept on
 * the web-recharge activity and disconnected in finally.
 */
package com.nordalix.mybus.ecard;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class RechargeRequestThread extends Thread {
	    final JxECardBigWebRechargeActivity activity;
	    private final String url;
	    
	    RechargeRequestThread(JxECardBigWebRechargeActivity activity, String url) {
	        this.activity = activity;
			this.url=url;
	    }
		@Override
	    public void run() {
			InputStream is;

			URL url1;
			try {
				url1 = new URL(url);
				activity.connection = (HttpURLConnection) url1.openConnection();
				is = new BufferedInputStream(activity.connection.getInputStream());
				// The response is read only to complete the request, and its content is not used.
				JxECardBigMainActivity.readStream(is);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				activity.connection.disconnect();
			}
		  }
	  }
