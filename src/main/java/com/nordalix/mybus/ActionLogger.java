package com.nordalix.mybus;

import android.content.Context;
import android.content.Intent;

/**
 * Announces an app event to the screens and services that listen for it (a broadcast with the
 * action name).
 */
public class ActionLogger {
	private final Context context;

	public ActionLogger(Context context) {
		this.context = context;
	}

	/**
	 * The action string is the whole broadcast; no extras or target package are set.
	 */
	public void sendAction(String action) {
		context.sendBroadcast(new Intent(action));
	}
}
