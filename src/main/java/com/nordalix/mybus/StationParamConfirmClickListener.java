/*
 * Forwards a click to the station parameter activity's confirmStation and does nothing else.
 */
package com.nordalix.mybus;

import android.view.View;

class StationParamConfirmClickListener implements View.OnClickListener {
    final StationParamActivity activity;

    StationParamConfirmClickListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.confirmStation();
    }
}
