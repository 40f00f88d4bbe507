/*
 * Opens the station chosen by the current line query, passing that row's station name to
 * AppConfig.selectStationOrOpen.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;

import java.util.HashMap;

class AllRoutesListener implements View.OnClickListener {
    final RTimeActivity.StationAdapter holder;

    AllRoutesListener(RTimeActivity.StationAdapter holder0) {
        this.holder = holder0;
    }

    @Override
    public void onClick(View v) {
        // The remark holds a 1-based position, so "5" selects stationItems index 4; a non-numeric
        // remark throws NumberFormatException.
        int index = Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1;
        String stationname = ((HashMap) this.holder.activity.stationItems.get(index)).get("StationName").toString();
        AppConfig.selectStationOrOpen(this.holder.activity, stationname, false);
    }
}
