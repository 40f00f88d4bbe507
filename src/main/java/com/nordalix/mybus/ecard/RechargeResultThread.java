/*
 * Background thread that asks the server for the recharge result with 15-second timeouts. It
 * copies mac2, result, reqtime and posseq from the JSON reply into the activity, for
 * RechargeResultHandler to use. A result of "1" sends message 1. Any other result or a JSON error
 * sends 2, and a network error sends 6. The shared connection is disconnected in finally.
 */
package com.nordalix.mybus.ecard;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class RechargeResultThread extends Thread {    
		final JxECardBigWebRechargeActivity activity;
	    private final String url;
	    
	    RechargeResultThread(JxECardBigWebRechargeActivity activity, String url) {
	        this.activity = activity;
			this.url=url;
	    }
		@Override
	    public void run() {

		    URL url1;
			try {
				url1 = new URL(url);
				activity.connection = (HttpURLConnection) url1.openConnection();
				activity.connection.setConnectTimeout(15000);
				activity.connection.setReadTimeout(15000);
				InputStream is = new BufferedInputStream(activity.connection.getInputStream());
				String responseString = JxECardBigMainActivity.readStream(is);
				Log.i("MyBus", "url" + responseString);
				try {
					JSONTokener jsonParser = new JSONTokener(responseString);
					JSONObject orderId = new JSONObject(jsonParser);
					// The fields are assigned in order, so a missing later key can leave earlier
					// fields updated before the JSONException sends message 2.
					activity.sessionKey  = orderId.getString("mac2");
					activity.message = orderId.getString("result");
					activity.ranStr = orderId.getString("reqtime");
					activity.param = orderId.getString("posseq");
					Log.i("MyBus", "mac2=" + activity.sessionKey + "macresult=" + activity.message + "reqtime="
							+ activity.ranStr);
					// Only the exact string "1" counts as success.
					if (!"".equals(activity.message) && "1".equals(activity.message)) {
						activity.uiHandler.sendEmptyMessage(1);
					} else {
						activity.uiHandler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.uiHandler.sendEmptyMessage(2);
				}
			} catch (MalformedURLException e) {
				// Code 6 is treated by the handler the same as code 2.
				activity.uiHandler.sendEmptyMessage(6);
				e.printStackTrace();
			} catch (IOException e) {
				activity.uiHandler.sendEmptyMessage(6);
				e.printStackTrace();
			}finally {
				activity.connection.disconnect();
			}
		    
		  }
	  }
