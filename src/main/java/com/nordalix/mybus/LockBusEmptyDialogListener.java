/*
 * Dialog button handler with an empty body, so a click changes no state; the dialog's own
 * behaviour is all that happens.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class LockBusEmptyDialogListener implements DialogInterface.OnClickListener {

    final LockBusNumberActivity activity;

    LockBusEmptyDialogListener(LockBusNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
