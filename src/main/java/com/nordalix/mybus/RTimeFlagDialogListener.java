/*
 * Dialog listener that only sets the activity's mapOpenPending flag; the activity decides how and
 * when that flag is used.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class RTimeFlagDialogListener implements DialogInterface.OnClickListener {
    final RTimeActivity activity;

    RTimeFlagDialogListener(RTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.mapOpenPending = true;
    }
}
