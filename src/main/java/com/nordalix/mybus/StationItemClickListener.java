package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Item click handler for the station list. It reads StationName and stationOrder from the clicked
 * row's map in displayItems and stores them as end stop and remark on routeRecord. It then opens
 * the real-time view.
 */
class StationItemClickListener implements AdapterView.OnItemClickListener {
    final StationsResultActivity activity;
    
    StationItemClickListener(StationsResultActivity stationsResultActivity) {
        activity = stationsResultActivity;
    }

    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // The position indexes displayItems directly, so the list must show rows in the same order
        // as displayItems holds them.
        HashMap stationInfo = (HashMap) activity.displayItems.get(position);
        String stationName = stationInfo.get("StationName").toString();
        String order = stationInfo.get("stationOrder").toString();
        activity.routeRecord.setEndStop(stationName);
        activity.routeRecord.setRemark(order);
        activity.openRealTime("", "等车站：", false);
    }
}
