/*
 * Dialog button listener that finishes the registration activity it was built with whenever the
 * button is pressed.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class RegisterUserFinishListener implements DialogInterface.OnClickListener {

    final RegisterUserActivity activity;

    RegisterUserFinishListener( RegisterUserActivity activity ){
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
