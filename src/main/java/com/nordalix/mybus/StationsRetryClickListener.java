package com.nordalix.mybus;

import android.content.DialogInterface;

/**
 * Dialog button handler that calls retry on the stations result activity and leaves all reload
 * logic to that method.
 */
class StationsRetryClickListener implements DialogInterface.OnClickListener {
    final StationsResultActivity activity;
    
    StationsRetryClickListener(StationsResultActivity stationsResultActivity) {
        activity = stationsResultActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.retry();
    }
}
