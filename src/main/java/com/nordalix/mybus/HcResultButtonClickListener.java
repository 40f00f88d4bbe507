/*
 * Forwards any click to HcResultActivity.showRouteMenu and ignores the clicked view.
 */
package com.nordalix.mybus;

import android.view.View;

class HcResultButtonClickListener implements View.OnClickListener {

    final HcResultActivity activity;

    HcResultButtonClickListener(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRouteMenu();
    }
}
