/*
 * Calls exitApp on the login activity for whichever dialog button this listener is attached to.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class LoginRetryDialogListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginRetryDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitApp();
    }
}
