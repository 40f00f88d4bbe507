/*
 * Forwards a click to onStationClick with the query's remark turned from a 1-based position into a
 * 0-based index, so "3" becomes 2.
 */
package com.nordalix.mybus;

import android.view.View;

class PoiListener implements View.OnClickListener {
    final RTimeActivity.StationAdapter holder;

    PoiListener(RTimeActivity.StationAdapter holder0) {
        this.holder = holder0;
    }

    @Override
    public void onClick(View v) {
        int index = Integer.parseInt(RTimeActivity.busLineQuery.getRemark()) - 1;
        this.holder.activity.onStationClick(index);
    }
}
