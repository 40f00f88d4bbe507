package com.android.gifsep;

import cn.quaveza.mms.ProgressCounter;

/**
 * Advances progress in steps toward a target, rescheduling itself on the main handler until the
 * time stored in super.idleTime passes.
 */
class SmoothProgressUpdater extends ProgressCounter {
    final MMSEditorActivity activity;
    private float lastProgress;

    SmoothProgressUpdater(MMSEditorActivity activity) {
        // -1 marks that no starting progress has been recorded yet.
        lastProgress = -1.0F;
        this.activity = activity;
    }

    @Override
    public void setBounds(float currentProgress, float targetProgress, int count, int interval) {
        // Progress only moves forward; a lower target is ignored.
        if (targetProgress < currentProgress) {
            return;
        }
        if (lastProgress == -1F) {
            lastProgress = currentProgress;
        }
        if (System.currentTimeMillis() < super.idleTime) {
            // Example: last 10, target 25, count 8, interval 1 gives a step of 15 / 8 = 1.875 per
            // tick.
            float progress = currentProgress + (targetProgress - lastProgress) / (float) (count / interval);
            if (progress < super.progress) {
                return;
            }
            onProgressChanged((int) progress);
            // The delay is in milliseconds, so interval is taken as seconds.
            activity.mainHandler.postDelayed(new ProgressStepRunnable(this, progress, targetProgress, count, interval), interval * 1000);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        // Values below super.progress are dropped so the shown progress never goes backward.
        if (progress < super.progress) {
            return;
        } else {
            activity.mainHandler.post(new ProgressPostRunnable(this, progress));
            return;
        }
    }
}
