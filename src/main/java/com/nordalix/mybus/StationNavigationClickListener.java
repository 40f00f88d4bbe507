/*
 * Click handler for the count and icon views of one station row. It first stores the station name
 * and a following-station index on routeRecord. It then takes a bus number from the first route
 * detail and opens it with openLockBus. The kaiwang views use AppConfig.getBusNumber and the daoda
 * views use getNextBusNumber, both with the modeIndex fixed at construction.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.RouteDetail2;

import java.util.Map;

class StationNavigationClickListener implements View.OnClickListener {
    private final StationsResultActivity.StationListAdapter.ViewHolder itemHolder;
    private final Map stationData;
    /**
     * Passed unchanged to the bus-number lookups; this class never reads it otherwise.
     */
    private final int modeIndex;

    final StationsResultActivity.StationListAdapter parentHolder;

    StationNavigationClickListener(
            StationsResultActivity.StationListAdapter stationListAdapter, Map stationData, StationsResultActivity.StationListAdapter.ViewHolder itemHolder, int modeIndex) {
        parentHolder = stationListAdapter;
        this.stationData = stationData;
        this.itemHolder = itemHolder;
        this.modeIndex = modeIndex;
    }
    public void onClick(View v) {
        String name = stationData.get("StationName").toString();
        // The index is one past stationOrder, clamped to the last station: with 10 stationNames,
        // order 3 gives 4, while order 9 gives 10 and is reduced to 9.
        int index = Integer.parseInt(stationData.get("stationOrder").toString()) + 1;
        if (index >= parentHolder.activity.stationNames.size())
            index--;
        parentHolder.activity.routeRecord.setEndStop(name);
        parentHolder.activity.routeRecord.setRemark(String.valueOf(index));
        RouteDetail2 routeDetail;
        // Views are matched by identity, so a click on any other view only updates routeRecord.
        if (v == itemHolder.kaiwangCount || v == itemHolder.kaiwangIcon) {
            routeDetail = (RouteDetail2) parentHolder.activity.routeDetailList.getRouteDetails().elementAt(0);
            // No bus is opened when the first route detail's info has no items.
            if (routeDetail != null && routeDetail.getRouteInfo().getItems().size() > 0) {
                String busNumber = AppConfig.getBusNumber(routeDetail.getRouteInfo(), modeIndex);
                parentHolder.activity.openLockBus(busNumber);
            }
        } else if (v == itemHolder.daodaCount || v == itemHolder.daodaIcon) {
            routeDetail = (RouteDetail2) parentHolder.activity.routeDetailList.getRouteDetails().elementAt(0);
            if (routeDetail != null && routeDetail.getRouteInfo().getItems().size() > 0) {
                String busNumber = AppConfig.getNextBusNumber(routeDetail.getRouteInfo(), modeIndex);
                parentHolder.activity.openLockBus(busNumber);
            }
        }
    }
}
