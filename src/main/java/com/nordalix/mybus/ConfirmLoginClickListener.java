/*
 * On confirm, sets the first-launch flag, moves the MainActivity's loginState to 2 and posts its
 * accountTask, the same step StatusPollRunnable takes.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;

class ConfirmLoginClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ConfirmLoginClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppConfig.isFirstLaunch = true;
		activity.loginState = 2;
		activity.handler.post(activity.accountTask);
	}
}
