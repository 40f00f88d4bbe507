/*
 * Dialog button listener that ends the whole process with status 0 through System.exit when
 * clicked.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class ExitAppClickListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	ExitAppClickListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		System.exit(0);
	}
}
