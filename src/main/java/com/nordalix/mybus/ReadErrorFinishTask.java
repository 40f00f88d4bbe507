/*
 * Serves as the read-failure path for the route result screen: it hides the loading indicator,
 * shows the reading-exception text as a toast, then closes the activity.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

class ReadErrorFinishTask implements Runnable {
    final RouteResultActivity activity;

    ReadErrorFinishTask(RouteResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.dismissLoading();
        AppConfig.showToastWithSuffix(this.activity, this.activity.getResources().getString(R.string.reading_exception));
        this.activity.finish();
    }
}
