/*
 * Dialog button listener that sets the static RegisterUserActivity.canceled flag, making
 * RegisterUserHandler drop later messages after dismissing progress.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class RegisterUserCancelListener implements DialogInterface.OnClickListener {

    final RegisterUserActivity activity;

    RegisterUserCancelListener( RegisterUserActivity activity ){
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RegisterUserActivity.canceled = true;
	}
}
