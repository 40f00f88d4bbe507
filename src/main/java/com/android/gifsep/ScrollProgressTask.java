/*
 * Posted report of one progress value. When run, it passes the value to the activity's
 * updateProgress only if the value is still at least the counter's progress and below 100.
 */
package com.android.gifsep;

class ScrollProgressTask implements Runnable {
    final ScrollAnimator owner;
    private final int value;

    ScrollProgressTask(ScrollAnimator owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (this.value >= this.owner.progress && this.value < 100) {
            this.owner.host.updateProgress(this.value);
        }
    }
}
