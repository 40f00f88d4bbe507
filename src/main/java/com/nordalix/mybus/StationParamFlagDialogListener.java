/*
 * Sets the activity's suppressMessage flag, so the next POI search thread to finish skips its
 * result message to searchHandler.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class StationParamFlagDialogListener implements DialogInterface.OnClickListener {
    final StationParamActivity activity;

    StationParamFlagDialogListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.suppressMessage = true;
    }
}
