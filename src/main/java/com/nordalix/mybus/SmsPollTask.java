/*
 * Polls the SMS inbox for up to 200 rounds of 100 ms, about twenty seconds. It looks for a message
 * from a fixed sender, dated after the task started, whose body contains the app name between #
 * marks. On a match, the second #-separated field becomes the account and user name in
 * RegisterActivity and HttpRequest, and loginHandler receives what 1. Polling stops early once
 * loginInProgress is set, and the login progress dialog is dismissed in every case.
 */
package com.nordalix.mybus;

import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.nordalix.mybus.net.HttpRequest;

class SmsPollTask implements Runnable {
    final RegisterActivity.QuickLoginListener owner;

    SmsPollTask( RegisterActivity.QuickLoginListener owner ){
        this.owner = owner;
    }

	@Override
	public void run() {
		// Captured once, so only messages newer than the task's start can match.
		long time = System.currentTimeMillis();
		for (int i = 0; i < 200; i++) {
			if (RegisterActivity.loginInProgress)
				break;
			try {
				// An interrupt is only printed; the loop keeps polling.
				Thread.sleep(100);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			String[] projection = new String[] { "_id", "address", "person", "body",
					"date", "type", };

			Uri uri = Uri.parse("content://sms/inbox");
			Cursor cur = owner.activity.managedQuery(uri, projection, "address=? and date > ? and body like ?", new String[] { "10650000000",
					"" + time, "%#" + owner.activity.getString(R.string.app_name) + "#%" }, "date desc");
			String smsBody = null;
			if (cur != null) {
				int indexPerson = cur.getColumnIndex("person");
				int indexAddress = cur.getColumnIndex("address");
				int indexBody = cur.getColumnIndex("body");
				int indexDate = cur.getColumnIndex("date");
				int indexType = cur.getColumnIndex("type");
				// Results are ordered by date descending, so only the newest matching message is
				// used.
				if (cur.moveToNext()) {
					smsBody = cur.getString(indexBody);
					Log.i("MyBus", smsBody);
					// For a body such as "x#42#Name#", split gives [x, 42, Name], so 42 becomes
					// both account and user name.
					String[] fields = smsBody.split("#");
					RegisterActivity.account = fields[1];
					HttpRequest.primaryPhone = (RegisterActivity.account == null) ? HttpRequest.UNKNOWN_PHONE : RegisterActivity.account;
					RegisterActivity.userName = fields[1];
					HttpRequest.lastPhone = (RegisterActivity.userName == null) ? "" : RegisterActivity.userName;
					Message msg = new Message();
					msg.what = 1;
					owner.activity.loginHandler.sendMessage(msg);
					// Setting i past 200 ends the loop after the first match.
					i = 201;
				}
				cur.close();
			}
		}
		owner.activity.dismissLoginProgress();
	}
}
