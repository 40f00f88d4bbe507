/*
 * Runnable that parses the activity's last responseData according to its requestType and refreshes
 * the list. Type 50 is read as a TripBundle and handed to handleTripBundle. Type 145 is read as a
 * RouteDetailList2, has its coordinates converted, and then calls updateRealTime(true). Null or
 * empty data skips parsing, and after a successful parse dataList is rebuilt before
 * notifyDataSetChanged.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.defines.TripBundle;

class ZhanPaiLoadRunnable implements Runnable {

    final ZhanPaiCollectionActivity activity;

    ZhanPaiLoadRunnable(ZhanPaiCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.requestType == 50) {
                if (activity.responseData != null) {
                    if (activity.responseData.length != 0) {
                        TripBundle tripbun = TripBundle.fromBytes(activity.responseData);
                        activity.handleTripBundle(tripbun);
                        activity.dataList = activity.buildDataList();
                        activity.adapter.notifyDataSetChanged();
                    }
                }
            } else if (activity.requestType == 145) {
                if (activity.responseData != null) {
                    if (activity.responseData.length != 0) {
                        activity.routeDetailList = RouteDetailList2.fromBytes(activity.responseData);
                        AppConfig.convertRouteCoordinates(activity, activity.routeDetailList);
                        activity.dataList = activity.buildDataList();
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                // This call sits outside the data checks, so updateRealTime(true) runs even when
                // responseData is null or empty.
                activity.updateRealTime(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
