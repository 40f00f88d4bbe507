/*
 * Does the same from a station row: shows the loading message on the owning activity, then posts
 * openMapRunnable to that activity's handler to run afterwards.
 */
package com.nordalix.mybus;

import android.view.View;

class MapListener implements View.OnClickListener {
    final RTimeActivity.StationAdapter holder;

    MapListener(RTimeActivity.StationAdapter holder0) {
        this.holder = holder0;
    }

    @Override
    public void onClick(View v) {
        this.holder.activity.showLoading("正在打开地图，请稍等。。。");
        this.holder.activity.handler.post(this.holder.activity.openMapRunnable);
    }
}
