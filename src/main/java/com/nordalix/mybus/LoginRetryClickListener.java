/*
 * On retry, resets AppUpdater.updateState to 0 and posts the LoginActivity's loadingCheck to its
 * handler, so the check starts from the reset state.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.utils.AppUpdater;

class LoginRetryClickListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	LoginRetryClickListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUpdater.updateState = 0;
		activity.handler.post(activity.loadingCheck);
	}
}
