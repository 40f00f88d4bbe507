/*
 * Dialog button listener whose click handler is empty, so pressing the button runs no code of its
 * own.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class RegisterSuccessNoopListener implements DialogInterface.OnClickListener {
	final RegisterUserActivity.HomeClickListener owner;
	
	RegisterSuccessNoopListener( RegisterUserActivity.HomeClickListener owner ){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
