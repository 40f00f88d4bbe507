/*
 * A long press on a station row passes the row's StationName to AppConfig.selectStationOrOpen,
 * with false as the last argument.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.AppConfig;

import java.util.HashMap;

class RTimeStationLongClickListener implements AdapterView.OnItemLongClickListener {
    final RTimeActivity activity;

    RTimeStationLongClickListener(RTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Any failure here, such as a bad position or a missing StationName, is caught, so the
        // press just does nothing.
        try {
            HashMap overlay = (HashMap) activity.stationItems.get(position);
            String stationName = overlay.get("StationName").toString();
            AppConfig.selectStationOrOpen(activity, stationName, false);
        } catch (Exception ignored) {
        }
        // Returning false leaves the long press unconsumed, so the list can still deliver an item
        // click afterward.
        return false;
    }
}
