/*
 * Tap handler for the real-time station list.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Station list tap listener. Selects the tapped station and rebuilds the
 * list items.
 */
class RTimeStationClickListener implements AdapterView.OnItemClickListener {
    final RTimeActivity activity;

    RTimeStationClickListener(RTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes stationItems directly, so that list must match the adapter's rows.
        HashMap overlay = (HashMap) activity.stationItems.get(position);
        overlay.get("StationName").toString();
        overlay.get("stationOrder").toString();
        // Selection happens before the rebuild, which replaces stationItems with a new list built
        // from stationNames and the static routeInfo.
        activity.selectStation(position, false);
        activity.stationItems = activity.buildStationItems(
                activity.stationNames, RTimeActivity.routeInfo);
        activity.stationAdapter.notifyDataSetChanged();
    }
}
