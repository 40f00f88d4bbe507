/*
 * Opens RTimeActivity's shared real-time settings popup when the bound view is clicked, anchored
 * on the route result screen's routeresult view.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybusfj.R;

class RouteResultRTimeClickListener implements View.OnClickListener {
    final RouteResultActivity activity;

    RouteResultRTimeClickListener(RouteResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RTimeActivity.showSettingPopup(this.activity, this.activity.findViewById(R.id.routeresult));
    }
}
