/*
 * Runnable that submits phone, user name, code and gender to postModifyInfo, with results sent to
 * the activity's messageHandler.
 */
package com.nordalix.mybus;

class SubmitInfoTask implements Runnable {

	final ModifyPersonalInfoActivity activity;
	private final String phone;
	private final String userName;
	private final String code;
	
	SubmitInfoTask(ModifyPersonalInfoActivity activity,
			String phone,
			String userName,
			String code) {
		this.activity = activity;
		this.phone = phone;
		this.userName = userName;
		this.code = code;
	}
	
	public void run() {
		
		// Gender is read when run, not when constructed: "1" if the male button is checked, else
		// "2", which ModifyInfoHandler displays as female.
		String mode = "2";
		
		if ( activity.sexGroup.getCheckedRadioButtonId() == com.nordalix.mybusfj.R.id.male ) {
			mode = "1";
		}
		
		ModifyPersonalInfoActivity.postModifyInfo(activity, phone, userName, code, mode, activity.messageHandler);
	}
	
}
