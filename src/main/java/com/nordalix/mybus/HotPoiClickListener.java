/*
 * Click handler for either of the two name views in a hot-POI row. It copies the tapped text into
 * the station input and stores that row's coordinates in the shared SearchState. It then starts
 * the station search. When the row carries a positive id, it also sends a bus query with that id
 * so the click is counted.
 */
package com.nordalix.mybus;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.mapsearch.SearchState;
import com.nordalix.mybus.utils.ServiceRequester;

class HotPoiClickListener implements View.OnClickListener {
    private final StationParamActivity.HotPoiAdapter.HotPoiHolder itemHolder;
    final StationParamActivity.HotPoiAdapter parentHolder;
    
    HotPoiClickListener(StationParamActivity.HotPoiAdapter sectionHolder, StationParamActivity.HotPoiAdapter.HotPoiHolder itemHolder) {
        parentHolder = sectionHolder;
        this.itemHolder = itemHolder;
    }
    
    public void onClick(View v) {
        String selectedText = ((TextView) v).getText().toString();
        parentHolder.activity.stationInput.setText(selectedText);
        parentHolder.activity.stationInput.dismissDropDown();
        // Stays 0 when the view is neither name view; then no statistics request is sent, and
        // SearchState.poiX and poiY keep whatever values they held before.
        int hotPoiId = 0;
        if (v == itemHolder.name1) {
            SearchState.poiX = itemHolder.longitude1;
            SearchState.poiY = itemHolder.latitude1;
            hotPoiId = itemHolder.id1;
        } else if (v == itemHolder.name2) {
            SearchState.poiX = itemHolder.longitude2;
            SearchState.poiY = itemHolder.latitude2;
            hotPoiId = itemHolder.id2;
        }
        // The name is only kept when the point has coordinates
        if (!SearchState.poiX.equals("") && !SearchState.poiY.equals(""))
            SearchState.poiName = selectedText;
        else
            SearchState.poiName = "";
        // Called only after SearchState has been updated, so the coordinates and name set above
        // are already in place.
        parentHolder.activity.searchStationInput();
        if (hotPoiId > 0) {
        	ServiceRequester busQueryRequester = new ServiceRequester();
			// Only ids above zero get here; the fixed 4 and the current route sort setting go with
			// the id unchanged.
			busQueryRequester.sendBusQuery(parentHolder.context, hotPoiId, 4, AppConfig.routeSortByTime);
        	Log.i("MyBus", "上传了热门POI点击统计:" + hotPoiId);
        }
    }
}
