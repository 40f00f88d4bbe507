package com.nordalix.mybus;

import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.StopPointList;
import com.nordalix.mybus.mapsearch.MapSearchActivity;

/**
 * Handles the response to request 26: parses the station list, or resets
 * the cached query param when the response is empty.
 */
class RouteDataLoader implements Runnable {

    final RTDetailActivity activity;

    RouteDataLoader(RTDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Responses to any other request code are ignored.
            if (activity.responseType == 26) {
                if (activity.responseData == null || activity.responseData.length == 0) {
                    // An empty or absent response clears the cached query instead of keeping stale
                    // stations.
                    MapSearchActivity.cachedQueryParam = new RouteRecord();
                } else {
                    // Station list is stored statically so MapSearchActivity sees it.
                    MapSearchActivity.stationList =
                            StopPointList.fromBytes(activity.responseData).getPoints();
                    // Refresh only after stationList is replaced, so the view reads the new data.
                    activity.refreshData();
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
