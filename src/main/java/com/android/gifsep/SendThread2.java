/*
 * Runs the activity's checkAndSend on a new thread, started by SendConfirmClickListener2 after the
 * progress dialog is shown.
 */
package com.android.gifsep;

class SendThread2 extends Thread {
	final SendConfirmClickListener2 clickListener;

	SendThread2(SendConfirmClickListener2 paramSendConfirmClickListener2) {
		this.clickListener = paramSendConfirmClickListener2;
	}

	public void run() {
		this.clickListener.activity.checkAndSend();
	}
}
