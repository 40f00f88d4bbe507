package com.android.gifsep;

import cn.quaveza.a.a.a;

/**
 * Advances progress in steps toward a target, rescheduling itself on the main handler until the
 * time stored in super.b passes.
 */
class SmoothProgressUpdater extends a {
    final MMSEditorActivity activity;
    private float lastProgress;

    SmoothProgressUpdater(MMSEditorActivity activity) {
        // -1 marks that no starting progress has been recorded yet.
        lastProgress = -1.0F;
        this.activity = activity;
    }

    @Override
    public void a(float currentProgress, float targetProgress, int count, int interval) {
        // Progress only moves forward; a lower target is ignored.
        if (targetProgress < currentProgress) {
            return;
        }
        if (lastProgress == -1F) {
            lastProgress = currentProgress;
        }
        if (System.currentTimeMillis() < super.b) {
            // Example: last 10, target 25, count 8, interval 1 gives a step of 15 / 8 = 1.875 per
            // tick.
            float progress = currentProgress + (targetProgress - lastProgress) / (float) (count / interval);
            if (progress < super.c) {
                return;
            }
            b((int) progress);
            // The delay is in milliseconds, so interval is taken as seconds.
            activity.mainHandler.postDelayed(new ProgressStepRunnable(this, progress, targetProgress, count, interval), interval * 1000);
        }
    }

    @Override
    public void b(int progress) {
        // Values below super.c are dropped so the shown progress never goes backward.
        if (progress < super.c) {
            return;
        } else {
            activity.mainHandler.post(new ProgressPostRunnable(this, progress));
            return;
        }
    }
}
