/*
 * Runnable that captures the registration values in final fields at construction and, when run,
 * passes them with the handler to RegisterUserActivity.registerRequest. The request therefore uses
 * the values captured at construction, not any read later.
 */
package com.nordalix.mybus;

import android.os.Handler;

class RegisterUserSubmitTask implements Runnable {
	private final String phoneNumber;
	private final String userName;
	private final String sex;
	private final String password;
	private final String secondaryField;
	private final Handler handler;

	RegisterUserSubmitTask(String phoneNumber, String userName, String sex, String password, String secondaryField,
			Handler handler) {
		this.phoneNumber = phoneNumber;
		this.userName = userName;
		this.sex = sex;
		this.password = password;
		this.secondaryField = secondaryField;
		this.handler = handler;
	}

	@Override
	public void run() {
		RegisterUserActivity.registerRequest(phoneNumber, userName, sex, password, secondaryField, handler);
	}
}
