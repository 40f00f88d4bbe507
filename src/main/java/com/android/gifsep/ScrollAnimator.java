/*
 * ProgressCounter that walks a progress value from start toward end in timed steps. It reposts
 * each next step through uiHandler2 and reports each value to the activity through
 * ScrollProgressTask.
 */
package com.android.gifsep;

import cn.quaveza.mms.ProgressCounter;

class ScrollAnimator extends ProgressCounter {
    final MMSEditorActivityLong host;
    private float scrollStart = -1.0f;

    ScrollAnimator(MMSEditorActivityLong activity) {
        this.host = activity;
    }

    // Advances the progress step by step until the deadline has passed.
    @Override
    public void setBounds(float start, float end, int duration, int steps) {
        if (!(end < start)) {
            // scrollStart is fixed at the first start seen, so every later step adds the same
            // amount. For example, start 10, end 100, duration 20 and steps 2 give 90 / 10 = 9, so
            // the values are 19, then 28.
            if (this.scrollStart == -1.0f) {
                this.scrollStart = start;
            }
            if (System.currentTimeMillis() < this.idleTime) {
                // duration / steps is an integer division, done before the result is cast to
                // float.
                float value = ((end - this.scrollStart) / ((float) (duration / steps))) + start;
                if (!(value < this.progress)) {
                    onProgressChanged((int) value);
                    // The next step is posted steps * 1000 ms later (2000 ms for steps 2) and goes
                    // through host.sendCallback, not directly through this object.
                    this.host.uiHandler2.postDelayed(new ScrollStepTask(this, value, end, duration, steps), (long) (steps * 1000));
                }
            }
        }
    }

    /**
     * A report is posted only for a value not below the current progress; ScrollProgressTask
     * checks again when it runs.
     */
    @Override
    public void onProgressChanged(int val) {
        if (val >= this.progress) {
            this.host.uiHandler2.post(new ScrollProgressTask(this, val));
        }
    }
}
