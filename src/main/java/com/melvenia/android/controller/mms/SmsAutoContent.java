package com.melvenia.android.controller.mms;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches content://sms for a new message: on each change the inbox is scanned (InboxScanTask)
 * and a verification code from the server's SMS number is handed to the handler (what 1).
 */
public class SmsAutoContent extends ContentObserver {

	/** The server's SMS short numbers start with this. */
	public static final String SERVER_SMS_PREFIX = "106";

	final Activity activity;
	final Handler mHandler;
	final String specifyNum = SERVER_SMS_PREFIX;

	public SmsAutoContent(Activity activity, Handler handler) {
		// onChange runs on this handler's thread, the same handler that later receives the code.
		super(handler);
		this.activity = activity;
		this.mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// Each change starts its own scan thread, so a burst of changes can run several scans at
		// once. onChange itself stays short on the handler thread.
		new Thread(new InboxScanTask(this)).start();
	}
}
