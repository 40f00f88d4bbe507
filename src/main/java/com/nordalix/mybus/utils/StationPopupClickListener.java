/*
 * Routes clicks from the popup's six views: the three search views pass the station id to
 * onStationClick, and the three route views open route results for the station name. Every click,
 * including one from a view in neither group, then dismisses the popup.
 */
package com.nordalix.mybus.utils;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

class StationPopupClickListener implements View.OnClickListener {
    final StationPopup popup;

    StationPopupClickListener(StationPopup stationpopup) {
        super();
        popup = stationpopup;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ib_station_poi_search
                || id == R.id.ll_station_poi_search
                || id == R.id.tv_station_poi_search) {
            popup.activity.onStationClick(popup.stationId);
        } else if (id == R.id.ll_ico_station_route
                || id == R.id.ib_ico_station_route
                || id == R.id.tv_ico_station_route) {
            AppConfig.openRouteResult(popup.activity, popup.stationName, false);
        }
        popup.dismiss();
    }
}
