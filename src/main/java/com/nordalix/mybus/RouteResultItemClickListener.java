/*
 * Handles a tap on a route result row. It reads the row's BusInfo, fills the activity's shared
 * queryParam with the route name, city and id, and serializes that into an Intent. The activity's
 * onlySelectRoute, addToFavorites and fromStationTag flags then decide what happens next: the
 * Intent is returned as the result, or it opens the station list or the real-time screen.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.BusInfo;

import java.util.HashMap;

class RouteResultItemClickListener implements AdapterView.OnItemClickListener {
    final RouteResultActivity activity;

    RouteResultItemClickListener(RouteResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int iPosition, long id) {
        // Rows in resultItems are maps keyed by "BusRoute" and "BeginEndTime", and iPosition
        // indexes that list directly.
        HashMap<String, Object> hm = (HashMap<String, Object>) this.activity.resultItems.get(iPosition);
        BusInfo bi = (BusInfo) hm.get("BusRoute");
        // A null or whitespace-only remark means nothing is set; a toast asks the user to pick
        // another route instead.
        if (bi.getRemark() == null || bi.getRemark().trim().equals("")) {
            AppConfig.showToastWithSuffix(this.activity, "该线路信息不完整，请选择其它线路");
        } else {
            String beginEndTime = hm.get("BeginEndTime").toString();
            this.activity.queryParam.setRouteName(bi.getName());
            // The city is stored as the station name, so the emptiness check below decides on the
            // city value.
            this.activity.queryParam.setStationName(bi.getCity());
            this.activity.queryParam.setRouteId(bi.getExtra());
            Intent intent = new Intent();
            intent.putExtra("BusLineQueryParam", this.activity.queryParam.serialize());
            intent.putExtra("BeginEndTime", beginEndTime);
            if (this.activity.onlySelectRoute) {
                this.activity.setResult(-1, intent);
                this.activity.finish();
            } else if (!this.activity.fromStationTag && this.activity.queryParam.getStationName().equals("")) {
                if (this.activity.addToFavorites) {
                    this.activity.setResult(-1, intent);
                    this.activity.finish();
                    return;
                }
                intent.setClass(this.activity, StationsResultActivity.class);
                // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                intent.addFlags(67108864);
                this.activity.startActivity(intent);
            } else if (this.activity.addToFavorites) {
                this.activity.setResult(-1, intent);
                this.activity.finish();
            } else {
                intent.setClass(this.activity, RTimeActivity.class);
                intent.addFlags(67108864);
                this.activity.startActivity(intent);
            }
        }
    }
}
