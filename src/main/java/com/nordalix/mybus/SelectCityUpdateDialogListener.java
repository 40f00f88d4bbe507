/*
 * Starts an update check when its dialog button is pressed. It builds a new AppUpdater with the
 * activity's updateCallback and stores it in activity.updater, replacing any earlier one.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.utils.AppUpdater;

class SelectCityUpdateDialogListener implements DialogInterface.OnClickListener {
    final SelectCityActivity activity;

    SelectCityUpdateDialogListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.updater = new AppUpdater(this.activity, this.activity.updateCallback, true, true, false);
    }
}
