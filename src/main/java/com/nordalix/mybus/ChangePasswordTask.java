package com.nordalix.mybus;

/**
 * Thread body of the find-password screen's submit: sends the new password with the code
 * (changepwd).
 */
class ChangePasswordTask implements Runnable {
	final FindPWDActivity activity;
	private final String phone;
	private final String password;
	private final String repassword;
	private final String randCode;

	ChangePasswordTask(FindPWDActivity activity, String phone, String password, String repassword, String randCode) {
		this.activity = activity;
		this.phone = phone;
		this.password = password;
		this.repassword = repassword;
		this.randCode = randCode;
	}

	/**
	 * Runs on a worker thread; the result reaches the screen only through activity.handler.
	 */
	public void run() {
		FindPWDActivity.changePassword(activity, phone, password, repassword, randCode, activity.handler);
	}
}
