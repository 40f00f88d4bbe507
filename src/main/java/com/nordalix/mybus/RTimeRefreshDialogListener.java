/*
 * Dialog listener that always closes the real-time screen with a true result, unlike the
 * conditional listener, whose flags are set when it is built.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

/**
 * onClick(DialogInterface, int) → finishWithResult(true).
 */
class RTimeRefreshDialogListener implements DialogInterface.OnClickListener {
    final RTimeActivity activity;
    RTimeRefreshDialogListener(RTimeActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult(true);
    }
}
