/*
 * Handles the update dialog's negative button: a forced update (mustUpdate 1) sets updateState to
 * -1, otherwise to 0, and then posts the callback for the caller to act on.
 */
package com.nordalix.mybus.utils;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	ExitClickListener(AppUpdater updater) {
		owner = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.mustUpdate != 1) {
			AppUpdater.updateState = 0;
		} else {
			AppUpdater.updateState = -1;
		}
		owner.handler.post(owner.callback);
	}

	final AppUpdater owner;
}
