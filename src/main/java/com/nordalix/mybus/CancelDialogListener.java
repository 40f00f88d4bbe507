/*
 * Dialog button listener with an empty click handler, for buttons that need no action beyond the
 * dialog's own response.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final AppointmentDetailActivity activity;

    CancelDialogListener(AppointmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
