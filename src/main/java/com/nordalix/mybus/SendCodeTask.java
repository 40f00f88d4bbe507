/*
 * Runnable that requests a verification code for the given phone, with results sent to the
 * activity's messageHandler.
 */
package com.nordalix.mybus;

class SendCodeTask implements Runnable {

	final ModifyPersonalInfoActivity activity;
	private final String phone;
	
	SendCodeTask(ModifyPersonalInfoActivity activity,
			String phone) {
		this.activity = activity;
		this.phone = phone;
	}
	
	public void run() {
		ModifyPersonalInfoActivity.requestVerifyCode(phone, activity.messageHandler);			
	}
	
}
