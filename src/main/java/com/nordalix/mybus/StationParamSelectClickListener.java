/*
 * Copies the activity's selectedName into the station input and lets the activity refresh that
 * field. It then opens route results for that name through AppConfig with the flag true.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;

class StationParamSelectClickListener implements View.OnClickListener {
    final StationParamActivity activity;

    StationParamSelectClickListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.stationInput.setText(this.activity.selectedName);
        this.activity.refreshInputText(this.activity.stationInput);
        AppConfig.openRouteResult(this.activity, this.activity.selectedName, true);
    }
}
