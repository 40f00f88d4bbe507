/*
 * On success, clears isPendingSend and runs doSend on a new MergeThread rather than on the
 * callback's thread. On failure, closes the progress dialog and resets isBusy.
 */
package com.android.gifsep;

import com.android.gifsep.login.PermissionChecker;

class PermissionResultHandler implements
		PermissionChecker.PermissionCallback {
	final PermissionCheckRunnable launcher;

	PermissionResultHandler(PermissionCheckRunnable paramPermissionCheckRunnable) {
		this.launcher = paramPermissionCheckRunnable;
	}

	public void onResult(boolean paramBoolean) {
		if (paramBoolean) {
			this.launcher.activity.isPendingSend = false;

			new MergeThread(this).start();
		} else {
			this.launcher.activity.dismissProgressDialog();
			this.launcher.activity.isBusy = false;
		}
	}
}
