/*
 * Dialog button handler with an empty body; a click changes no state on the login activity.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class LoginEmptyDialogListener implements DialogInterface.OnClickListener {

    final LoginActivity activity;

    LoginEmptyDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
