package com.nordalix.mybus;

import android.view.View;

/**
 * Click handler for a manual refresh. It sets the shared manualRefresh flag, then replaces any
 * scheduled workerStarter with an immediate post.
 */
class StationsRefreshClickListener implements View.OnClickListener {
    final StationsResultActivity activity;
    
    StationsRefreshClickListener(StationsResultActivity stationsResultActivity) {
        activity = stationsResultActivity;
    }

    public void onClick(View v) {
        StationsResultActivity.manualRefresh = true;
        // Removing first drops a pending delayed run, so only one run of workerStarter stays
        // queued.
        activity.handler.removeCallbacks(activity.workerStarter);
        activity.handler.post(activity.workerStarter);
    }
}
