/*
 * Handles a tap on the direct-station text that HcResultResponseHandler sets up for direct
 * results. If ZhanZhanParamActivity reports the search's start title as a station in the city, the
 * route result opens for it. Otherwise the start coordinates in SearchState are handed to map
 * search.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybus.mapsearch.SearchState;

class DirectStationClickListener implements View.OnClickListener {

    /**
     * Holds the handler rather than the activity; every use goes through parent.activity and its
     * searchParam.
     */
    final HcResultResponseHandler parent;

    DirectStationClickListener(HcResultResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (ZhanZhanParamActivity.isStationInCity(parent.activity, parent.activity.searchParam.getTitle())) {
            AppConfig.openRouteResult(parent.activity, parent.activity.searchParam.getTitle(), false);
        } else {
            // The pending coordinates are set before openMapSearch is called, so that call sees
            // the start point and not a stale one.
            MapSearchActivity.pendingLat = SearchState.startLat;
            MapSearchActivity.pendingLng = SearchState.startLng;
            parent.activity.openMapSearch(false);
        }
    }
}
