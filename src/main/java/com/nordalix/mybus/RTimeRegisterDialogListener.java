/*
 * Builds an explicit intent with setClass and starts the registration screen on top of the current
 * activity; that activity is not finished, so back returns to it.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens RegisterActivity from a dialog.
 */
class RTimeRegisterDialogListener implements DialogInterface.OnClickListener {
    final RTimeActivity activity;
    RTimeRegisterDialogListener(RTimeActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }
}
