/*
 * Handles clicks inside one station row. When a bus number is locked, any click opens the detail
 * view. Otherwise clicks on the departing or arriving icon or count speak text built by AppConfig
 * for this row's position, and other views do nothing.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;

import java.util.Map;

class StationRowListener implements View.OnClickListener {
    final RTimeActivity.StationAdapter adapter;
    private final Map stationMap;
    private final RTimeActivity.StationAdapter.ViewHolder rowViews;
    /**
     * The row's adapter position, passed to AppConfig's text builders.
     */
    private final int position;

    StationRowListener(RTimeActivity.StationAdapter adapter0, Map stationData, RTimeActivity.StationAdapter.ViewHolder viewHolder, int position0) {
        this.adapter = adapter0;
        this.stationMap = stationData;
        this.rowViews = viewHolder;
        this.position = position0;
    }

    @Override
    public void onClick(View v) {
        this.stationMap.get("StationName").toString();
        this.stationMap.get("stationOrder").toString();
        if (!RTimeActivity.lockedBusNumber.equals("")) {
            this.adapter.activity.openDetail();
        } else if (v == this.rowViews.kaiWangIcon || v == this.rowViews.kaiWangCount) {
            // Speech is attempted only once route data has loaded with at least one stop item;
            // otherwise the click is ignored.
            if (RTimeActivity.routeInfo != null && RTimeActivity.routeInfo.getRouteInfo().getItems().size() > 0) {
                String text = AppConfig.departingBusText(RTimeActivity.routeInfo.getRouteInfo(), this.position);
                this.adapter.activity.speakText(text);
            }
        } else if ((v == this.rowViews.daoDaIcon || v == this.rowViews.daoDaCount) && RTimeActivity.routeInfo != null && RTimeActivity.routeInfo.getRouteInfo().getItems().size() > 0) {
            String text2 = AppConfig.arrivingBusText(RTimeActivity.routeInfo.getRouteInfo(), this.position);
            this.adapter.activity.speakText(text2);
        }
    }
}
