/*
 * Forwards a click to the route result activity's chooseOrigin and does nothing else.
 */
package com.nordalix.mybus;

import android.view.View;

class RouteResultSecondClickListener implements View.OnClickListener {
    final RouteResultActivity activity;

    RouteResultSecondClickListener(RouteResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.chooseOrigin();
    }
}
