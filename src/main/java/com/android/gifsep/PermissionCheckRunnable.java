/*
 * Starts the PermissionChecker login for the activity; the outcome arrives at a
 * PermissionResultHandler that keeps a reference back to this runnable.
 */
package com.android.gifsep;

import com.android.gifsep.login.PermissionChecker;

class PermissionCheckRunnable implements Runnable {
	final MMSEditorActivityLong activity;

	PermissionCheckRunnable(MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	public void run() {
		PermissionChecker.getInstance()
				.login(this.activity, new PermissionResultHandler(this));
	}
}
