/*
 * Handles clicks on the two tabs of a hot POI row. The tapped tab's text becomes the origin text,
 * and its stored key and value become the origin coordinates in SearchState. A search is then
 * applied in mode 0, and when the tab carries a positive click count, that count is reported
 * through ServiceRequester.
 */
package com.nordalix.mybus;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.mapsearch.SearchState;
import com.nordalix.mybus.utils.ServiceRequester;

class HotPoiClickListener2 implements View.OnClickListener {
    final ZhanZhanParamActivity.HotPoiAdapter outer;
    private final ZhanZhanParamActivity.HotPoiAdapter.HotPoiHolder holder;

    HotPoiClickListener2(ZhanZhanParamActivity.HotPoiAdapter hotPoiAdapter, ZhanZhanParamActivity.HotPoiAdapter.HotPoiHolder holder) {
        this.outer = hotPoiAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int clickCount = 0;
        String poiName = ((TextView)v).getText().toString();
        this.outer.activity.routeAdapter.setText(poiName);
        // Tabs are matched by identity; a view that is neither tab leaves the previous SearchState
        // coordinates in place and the count at 0, so nothing is reported.
        if(v == this.holder.firstTab) {
            SearchState.fromX = this.holder.firstKey;
            SearchState.fromY = this.holder.firstValue;
            clickCount = this.holder.firstCount;
        } else {
            if(v == this.holder.secondTab) {
                SearchState.fromX = this.holder.secondKey;
                SearchState.fromY = this.holder.secondValue;
                clickCount = this.holder.secondCount;
            }
        }
        // An origin with either coordinate empty gets an empty name instead of the tab text.
        if(SearchState.fromX.equals("") || SearchState.fromY.equals("")) {
            SearchState.fromName = "";
        } else {
            SearchState.fromName = poiName;
        }
        this.outer.activity.searchMode = 0;
        ZhanZhanParamActivity.applySearch(this.outer.activity, false);
        if(clickCount > 0) {
            // reports the hot POI click to the server
            new ServiceRequester().sendBusQuery(this.outer.context, clickCount,
                    4, AppConfig.routeSortByTime);
            Log.i("MyBus", "上传了热门POI点击统计:" + clickCount);
        }
    }
}
