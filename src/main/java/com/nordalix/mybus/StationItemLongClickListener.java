package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.AppConfig;

import java.util.HashMap;

/**
 * Long-press handler that shows the lines serving the pressed station via
 * AppConfig.showStationLines. Any exception, such as a missing StationName entry, is swallowed.
 */
class StationItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final StationsResultActivity activity;

    StationItemLongClickListener(StationsResultActivity stationsResultActivity) {
        activity = stationsResultActivity;
    }

    public boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {
        try {
            String stationName = ((HashMap) activity.displayItems.get(position)).get("StationName").toString();
            AppConfig.showStationLines(activity, stationName, false);
        }
        catch (Exception e) {
        }
        // Returning false tells the AdapterView the long press was not consumed.
        return false;
    }
}
