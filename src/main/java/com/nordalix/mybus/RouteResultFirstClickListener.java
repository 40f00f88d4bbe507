/*
 * Forwards a click to the route result activity's chooseDestination and does nothing else.
 */
package com.nordalix.mybus;

import android.view.View;

class RouteResultFirstClickListener implements View.OnClickListener {
    final RouteResultActivity activity;

    RouteResultFirstClickListener(RouteResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.chooseDestination();
    }
}
