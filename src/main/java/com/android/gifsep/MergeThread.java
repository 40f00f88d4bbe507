/*
 * Calls the activity's doSend on this new thread, reaching the activity through the handler's
 * launcher.
 */
package com.android.gifsep;

class MergeThread extends Thread {
	final PermissionResultHandler callback;

	MergeThread(PermissionResultHandler paramPermissionResultHandler) {
		this.callback = paramPermissionResultHandler;
	}

	public void run() {
		this.callback.launcher.activity.doSend();
	}
}
