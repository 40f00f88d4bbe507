/*
 * Handles a tap on the end station of a result. It mirrors the start-station listener but uses
 * searchParam.getIsbn() as the station and SearchState's end coordinates. If the station is in the
 * city, the route result opens; otherwise map search opens at the end point.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.mapsearch.SearchState;

class HcResultEndStationClickListener implements View.OnClickListener {

    final HcResultActivity activity;

    HcResultEndStationClickListener(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ZhanZhanParamActivity.isStationInCity(activity, activity.searchParam.getIsbn())) {
            AppConfig.openRouteResult(activity, activity.searchParam.getIsbn(), false);
        } else {
            // Both pending values are set before openMapSearch runs, so map search starts from the
            // end point.
            MapSearchActivity.pendingLat = SearchState.endLat;
            MapSearchActivity.pendingLng = SearchState.endLng;
            activity.openMapSearch(false);
        }
    }
}
