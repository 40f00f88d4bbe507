/*
 * Dialog button listener that sets the static RegisterActivity.loginInProgress flag, which
 * AutoLoginTask and SmsPollTask check before reporting or polling.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class RegisterDismissListener implements DialogInterface.OnClickListener {
    final RegisterActivity activity;

    RegisterDismissListener( RegisterActivity activity ){
        this.activity = activity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RegisterActivity.loginInProgress = true;
	}
}
