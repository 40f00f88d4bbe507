/*
 * Opens the drop-down suggestion list of the activity's stationInput field when the attached view
 * is clicked.
 */
package com.nordalix.mybus;

import android.view.View;

class StationParamDropDownListener implements View.OnClickListener {
    final StationParamActivity activity;

    StationParamDropDownListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.stationInput.showDropDown();
    }
}
