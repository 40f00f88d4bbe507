/*
 * Posted by SendCheckThread when contactList still has entries; it closes the progress dialog,
 * resets isBusy and opens the contact popup in mode 2 at the anchor view.
 */
package com.android.gifsep;

import android.view.View;

class SendResultRunnable implements Runnable {
	private final View anchorView;
	final SendCheckThread checkThread;

	SendResultRunnable(SendCheckThread paramSendCheckThread, View paramView) {
		this.checkThread = paramSendCheckThread;
		this.anchorView = paramView;
	}

	public void run() {
		this.checkThread.activity.dismissProgressDialog();

		this.checkThread.activity.isBusy = false;

		this.checkThread.activity.showContactPopup(this.anchorView, 2);
	}
}
