/*
 * Handles a click on a row of the POI search result list. The row's name and coordinates fill the
 * origin or the destination in SearchState, according to the activity's pendingPointType, and the
 * matching input shows the name. A click on the row's select view then opens a route result or a
 * station map, while other clicks may start a follow-up chosen by searchMode. The list dialog is
 * dismissed in every case.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.mapsearch.SearchState;

class SearchResultClickListener2 implements View.OnClickListener {
    final ZhanZhanParamActivity.PoiAdapter outer;
    private final ZhanZhanParamActivity.PoiAdapter.PoiHolder holder;

    SearchResultClickListener2(ZhanZhanParamActivity.PoiAdapter poiAdapter, ZhanZhanParamActivity.PoiAdapter.PoiHolder holder) {
        this.outer = poiAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        TextView nameView = this.holder.nameView;
        TextView cityView = this.holder.cityView;
        TextView codeView = this.holder.codeView;
        TextView coordXView = this.holder.coordXView;
        TextView coordYView = this.holder.coordYView;
        String name = nameView.getText().toString();
        String cityName = cityView.getText().toString();
        // A row whose code text is empty is handled as a POI, any other as a station; this decides
        // what the select view does below.
        boolean isPoi = codeView.getText().toString().equals("");
        // Types 1 and 3 fill the origin, 2 and 4 the destination; any other type changes neither.
        if(this.outer.activity.pendingPointType == 1
                || this.outer.activity.pendingPointType == 3) {
            SearchState.fromName = name;
            SearchState.fromX = coordXView.getText().toString();
            SearchState.fromY = coordYView.getText().toString();
            this.outer.activity.routeAdapter.setText(name);
        } else {
            if(this.outer.activity.pendingPointType == 2
                    || this.outer.activity.pendingPointType == 4) {
                SearchState.toName = name;
                SearchState.toX = coordXView.getText().toString();
                SearchState.toY = coordYView.getText().toString();
                this.outer.activity.routeListView.setText(name);
            }
        }

        if(v == this.holder.selectView) {
            if(isPoi) {
                AppConfig.openRouteResult(this.outer.activity, name, false);
            } else {
                String xCoord = coordXView.getText().toString();
                String yCoord = coordYView.getText().toString();
                ZhanZhanParamActivity.showStationOnMap(this.outer.context, name, cityName, xCoord, yCoord);
            }
        } else if(this.outer.activity.pendingPointType == 3
                || this.outer.activity.pendingPointType == 4) {
        } else if(this.outer.activity.pendingPointType == 1
                || this.outer.activity.pendingPointType == 2) {
            // Only types 1 and 2 reach this; types 3 and 4 stop after filling the point.
            // searchMode 0 applies the search, 1 opens the route map, 3 refreshes routes, and any
            // other mode does nothing.
            if(this.outer.activity.searchMode == 0) {
                ZhanZhanParamActivity.applySearch(this.outer.activity, false);
            } else if(this.outer.activity.searchMode == 1) {
                this.outer.activity.openRouteMap();
            } else if(this.outer.activity.searchMode == 3) {
                this.outer.activity.refreshRoutes();
            }
        }
        this.outer.activity.listDialog.dismiss();
    }
}
