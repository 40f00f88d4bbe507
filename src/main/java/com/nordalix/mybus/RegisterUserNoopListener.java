/*
 * Dialog button listener whose click handler is empty, so pressing the button runs no code of its
 * own.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class RegisterUserNoopListener implements DialogInterface.OnClickListener {

    final RegisterUserActivity activity;

    RegisterUserNoopListener( RegisterUserActivity activity ){
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
