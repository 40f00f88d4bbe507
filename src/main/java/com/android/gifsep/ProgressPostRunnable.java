/*
 * Passes a progress value to the activity on the main thread, but only if it is not below the
 * updater's current progress and is under 100.
 */
package com.android.gifsep;

class ProgressPostRunnable implements Runnable {
    private final int progress;
    final SmoothProgressUpdater updater;

    ProgressPostRunnable(SmoothProgressUpdater updater, int progress) {
        this.updater = updater;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (progress >= updater.progress && progress < 100) {
            updater.activity.updateProgress(progress);
        }
    }
}
