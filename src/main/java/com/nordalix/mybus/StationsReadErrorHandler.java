package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

/**
 * Runnable for a failed station read. It hides the progress indicator and shows the
 * reading_exception text through AppConfig.showToastWithSuffix. It then closes the stations result
 * activity.
 */
class StationsReadErrorHandler implements Runnable {
    final StationsResultActivity activity;
    
    StationsReadErrorHandler(StationsResultActivity stationsResultActivity) {
        activity = stationsResultActivity;
    }

    public void run() {
        activity.dismissProgress();
        AppConfig.showToastWithSuffix(activity, activity.getResources().getString(R.string.reading_exception));
        activity.finish();
    }
}
