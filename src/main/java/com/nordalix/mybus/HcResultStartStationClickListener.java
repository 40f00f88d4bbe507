/*
 * Handles a tap on the start station of a result. If searchParam.getTitle() is a station in the
 * city, the route result opens for it; otherwise SearchState's start coordinates go to map search.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.mapsearch.SearchState;

class HcResultStartStationClickListener implements View.OnClickListener {

    final HcResultActivity activity;

    HcResultStartStationClickListener(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ZhanZhanParamActivity.isStationInCity(activity, activity.searchParam.getTitle())) {
            AppConfig.openRouteResult(activity, activity.searchParam.getTitle(), false);
        } else {
            // The pending coordinates are set before openMapSearch so that map search opens at the
            // start point.
            MapSearchActivity.pendingLat = SearchState.startLat;
            MapSearchActivity.pendingLng = SearchState.startLng;
            activity.openMapSearch(false);
        }
    }
}
