package com.nordalix.mybus.mapsearch;

import android.os.Handler;
import android.os.Message;

/**
 * The nearby list's search thread reports STATUS_IDLE here when it ends: the progress dialog
 * closes.
 */
class MessageHandler extends Handler {
	final NearByListActivity activity;

	MessageHandler(NearByListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only STATUS_IDLE is handled; any other message leaves the progress dialog open.
		if (msg.what == NearByListActivity.STATUS_IDLE) {
			activity.dismissProgress();
		}
	}
}
