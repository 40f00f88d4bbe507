package com.android.gifsep.mms.statuspage;

import java.util.TimerTask;

/**
 * Timer task that finishes the given activity when it runs, on the Timer's own background thread.
 */
class FinishTimerTask extends TimerTask {
    final MmsSendStatusActivity activity;

    FinishTimerTask(MmsSendStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
