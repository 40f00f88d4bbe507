package com.nordalix.mybus;

import android.view.View;

/**
 * Click handler that calls reverseDirection on the stations result activity; it holds no state of
 * its own.
 */
class StationsHeaderClickListener implements View.OnClickListener {
    final StationsResultActivity activity;
    
    StationsHeaderClickListener(StationsResultActivity stationsResultActivity) {
        activity = stationsResultActivity;
    }

    public void onClick(View v) {
        activity.reverseDirection();
    }
}
