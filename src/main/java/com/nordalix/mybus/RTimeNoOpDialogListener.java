/*
 * Dialog listener for buttons that need no action; its click leaves the activity and its state
 * unchanged.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class RTimeNoOpDialogListener implements DialogInterface.OnClickListener {
    final RTimeActivity activity;

    RTimeNoOpDialogListener(RTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
