/*
 * Shows a loading dialog, then queues the activity's openMapRunnable on its handler, so the dialog
 * is up before the map-opening work runs.
 */
package com.nordalix.mybus;

import android.view.View;

class MapButtonListener implements View.OnClickListener {
    final RTimeActivity activity;

    MapButtonListener(RTimeActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void onClick(View v) {
        this.activity.showLoading("正在打开地图，请稍等。。。");
        this.activity.handler.post(this.activity.openMapRunnable);
    }
}
