package com.android.gifsep;

/**
 * Carries one step's arguments so the next call to sendStatus.a runs later on the main handler.
 */
class ProgressStepRunnable implements Runnable {
    private final float target;
    private final int count;
    private final int interval;
    private final float position;
    final SmoothProgressUpdater updater;

    /**
     * @param position current progress
     * @param targetPosition target progress
     * @param count total duration in seconds
     * @param interval update interval in seconds
     */
    ProgressStepRunnable(SmoothProgressUpdater updater,
            float position, float targetPosition, int count, int interval) {
        this.updater = updater;
        this.position = position;
        this.target = targetPosition;
        this.count = count;
        this.interval = interval;
    }

    @Override
    public void run() {
        // Calls through the activity's sendStatus rather than this updater, so any replacement of
        // sendStatus is picked up.
        updater.activity.sendStatus.setBounds(position, target, count, interval);
    }
}
