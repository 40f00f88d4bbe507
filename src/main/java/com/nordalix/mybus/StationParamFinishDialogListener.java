/*
 * Closes the station parameter activity when the dialog button this listener is attached to is
 * pressed.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class StationParamFinishDialogListener implements DialogInterface.OnClickListener {
    final StationParamActivity activity;

    StationParamFinishDialogListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
