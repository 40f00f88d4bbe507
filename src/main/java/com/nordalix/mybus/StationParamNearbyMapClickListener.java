/*
 * Forwards a click to the station parameter activity's openNearbyMap.
 */
package com.nordalix.mybus;

import android.view.View;

class StationParamNearbyMapClickListener implements View.OnClickListener {
    final StationParamActivity activity;

    StationParamNearbyMapClickListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openNearbyMap();
    }
}
