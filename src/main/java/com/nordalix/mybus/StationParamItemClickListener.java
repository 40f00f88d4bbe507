/*
 * Runs the activity's station search whenever a row in the bound list is tapped, whatever the
 * position.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

class StationParamItemClickListener implements AdapterView.OnItemClickListener {
    final StationParamActivity activity;

    StationParamItemClickListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.searchStationInput();
    }
}
