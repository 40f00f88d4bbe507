/*
 * Delayed step of the scroll animation. It carries the next start value, the target, the duration
 * and the step count, and when run passes them to setBounds on the activity's sendCallback. This
 * continues the loop that ScrollAnimator.setBounds schedules.
 */
package com.android.gifsep;

class ScrollStepTask implements Runnable {
    final ScrollAnimator owner;
    private final float position;
    private final float target;
    private final int total;
    private final int unit;

    ScrollStepTask(ScrollAnimator owner, float position, float target, int total, int unit) {
        this.owner = owner;
        this.position = position;
        this.target = target;
        this.total = total;
        this.unit = unit;
    }

    public void run() {
        this.owner.host.sendCallback.setBounds(this.position, this.target, this.total, this.unit);
    }
}
