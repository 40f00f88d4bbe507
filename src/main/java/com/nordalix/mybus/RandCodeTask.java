package com.nordalix.mybus;

/**
 * Thread body of the find-password screen's "send code" button: asks the accounts server (findpwd)
 * to send a code to the phone.
 */
class RandCodeTask implements Runnable {
	final FindPWDActivity activity;
	private final String phone;

	RandCodeTask(FindPWDActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	/**
	 * Runs on a worker thread; the reply comes back through activity.handler.
	 */
	public void run() {
		FindPWDActivity.requestRandCode(phone, activity.handler);
	}
}
