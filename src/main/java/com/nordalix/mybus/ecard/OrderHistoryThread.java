/*
 * Background thread that fetches a URL with 15-second connect and read timeouts and reads the
 * whole body. For type 1 it treats the body as an order list. An empty list lets the recharge go
 * ahead, with message 1 to the main handler, or for account type 2 reports that nothing is
 * pending, with message 10. A non-empty list opens JxECardBigFailNoteActivity and sends message 7.
 * Any network or JSON failure sends message 6, and the connection kept on the activity is
 * disconnected in finally.
 */
package com.nordalix.mybus.ecard;

import android.content.Intent;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class OrderHistoryThread extends Thread {
	final JxECardBigMainActivity activity;
	private final String url;
	private final int type;

	OrderHistoryThread(JxECardBigMainActivity activity, String url, int t) {
		this.activity = activity;
		this.url = url;
		this.type = t;
	}

	@Override
	public void run() {
		URL url1;
		try {
			url1 = new URL(url);
			// The connection is stored on the activity rather than locally, and the finally block
			// disconnects that same field.
			activity.connection = (HttpURLConnection) url1.openConnection();
			activity.connection.setConnectTimeout(15000);
			activity.connection.setReadTimeout(15000);
			InputStream is = new BufferedInputStream(activity.connection.getInputStream());
			String responseString = JxECardBigMainActivity.readStream(is);
			Log.i("MyBus", "url" + responseString);
			JSONTokener jsonParser = new JSONTokener(responseString);
			// Other type values read the response but send no message.
			if (1 == type) {
				try {
					JSONObject order = new JSONObject(responseString);
					JSONArray orders = order.getJSONArray("orders");

					for (int i = 0; i < orders.length(); i++) {
						FailNoteItem item = new FailNoteItem();
						JSONObject order1 = (JSONObject) new JSONTokener(orders.getJSONObject(i).toString()).nextValue();

						// Each order must carry all five keys. getString throws JSONException on a
						// missing key, which ends the whole parse with message 6.
						String orderid = order1.getString("orderid");
						String recharged = order1.getString("recharged");
						String createdate = order1.getString("createdate");
						String cost = order1.getString("cost");
						String cardid = order1.getString("cardid");

						item.setRemark(cardid);
						item.setAmount(cost);
						item.setCardSeq(createdate);
						item.setOrderId(orderid);
						item.setCardNo(recharged);

					}
					// Zero orders means nothing is unfinished. Message 1 then makes MainHandler
					// run its amount checks and start a new recharge.
					if(orders.length() == 0){
						if (activity.accountType == 2){
							activity.messageHandler.sendEmptyMessage(10);
							return;
						}
						activity.messageHandler.sendEmptyMessage(1);
					}else{
						Intent intent;
						// Reuses the activity's resultIntent, keeping its extras, and retargets it
						// at the fail-note screen. If that throws, for example when resultIntent
						// is null, a fresh intent is used instead.
						try {
							intent = activity.resultIntent;
							intent.setClass(activity, JxECardBigFailNoteActivity.class);
						} catch (Exception e) {
							e.printStackTrace();
							intent = new Intent(activity, JxECardBigFailNoteActivity.class);
						}
						activity.startActivity(intent);
						activity.messageHandler.sendEmptyMessage(7);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.messageHandler.sendEmptyMessage(6);
				}
			}
		} catch (MalformedURLException e) {
			activity.messageHandler.sendEmptyMessage(6);
			e.printStackTrace();
		} catch (IOException e) {
			activity.messageHandler.sendEmptyMessage(6);
			e.printStackTrace();
		} finally {
			// Runs on every path, including after the early return for account type 2.
			activity.connection.disconnect();
		}
	}
}
