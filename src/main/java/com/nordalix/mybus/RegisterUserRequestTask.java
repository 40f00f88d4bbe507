/*
 * Runnable that calls RegisterUserActivity.sendRandCodeRequest with the stored user name and
 * handler on whichever thread runs it.
 */
package com.nordalix.mybus;

import android.os.Handler;

class RegisterUserRequestTask implements Runnable {
	private final String userName;
	private final Handler handler;

	RegisterUserRequestTask(String userName, Handler handler) {
		this.userName = userName;
		this.handler = handler;
	}

	@Override
	public void run() {
		RegisterUserActivity.sendRandCodeRequest(userName, handler);
	}
}
