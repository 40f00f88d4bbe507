/*
 * Error path for the result screen: it hides loading, shows the reading_exception text through
 * showToastWithSuffix and then finishes the activity.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

class HcResultErrorRunnable implements Runnable {

    final HcResultActivity activity;

    HcResultErrorRunnable(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissLoading();
        String msg = activity.getResources().getString(R.string.reading_exception);
        AppConfig.showToastWithSuffix(activity, msg);
        // Finishing comes last, so the toast is built while the activity is still a live context.
        activity.finish();
    }
}
