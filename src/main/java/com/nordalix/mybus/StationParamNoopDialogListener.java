/*
 * Dialog button listener for the station parameter screen that takes no action on click.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class StationParamNoopDialogListener implements DialogInterface.OnClickListener {
    final StationParamActivity activity;

    StationParamNoopDialogListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
