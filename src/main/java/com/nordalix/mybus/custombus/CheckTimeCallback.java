/*
 * Handles a check-time response for the ticket detail screen. It hides the loading indicator and
 * parses the JSON. On code "0" it shows any non-blank check_time and posts message 2; otherwise it
 * posts message 3 carrying desc. Parse failures are only logged.
 */
package com.nordalix.mybus.custombus;

import android.os.Message;

import org.json.JSONObject;

class CheckTimeCallback implements HttpRequester.ResponseListener {
	final Custombus_TicketDetailActivity activity;

	CheckTimeCallback(Custombus_TicketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		this.activity.hideLoading();
		try {
			JSONObject json = new JSONObject(response);
			String code = json.getString("code");
			Message msg;
			if ("0".equals(code)) {
				String time = json.getString("check_time");
				// Every space is removed before the test, so a value of only spaces counts as
				// blank and leaves the label hidden.
				if (!"".equals(time.replace(" ", ""))) {
					this.activity.checkTimeLabel.setVisibility(0);
					this.activity.tvCheckTime
							.setText(time);
					this.activity.tvCheckTime
							.setVisibility(0);
				}
				this.activity.handler.sendEmptyMessage(2);
			} else {
				String desc = json.getString("desc");
				msg = new Message();
				msg.what = 3;
				msg.obj = desc;
				this.activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(int statusCode) {
		this.activity.hideLoading();
	}
}
