/*
 * Its start and end callbacks reach into the activity's refreshButton field, and the image reverts
 * only in onAnimationEnd.
 */
package com.nordalix.mybus;

import android.view.animation.Animation;

import com.nordalix.mybusfj.R;

/**
 * Swaps the refresh button image while the animation runs:
 *  onAnimationStart → setImageResource(refresh_pressed)
 *  onAnimationEnd   → setImageResource(btn_refresh)
 */
class RTimeRefreshAnimationListener implements Animation.AnimationListener {
    final RTimeActivity activity;
    RTimeRefreshAnimationListener(RTimeActivity activity) { this.activity = activity; }

    @Override public void onAnimationStart(Animation animation) {
        activity.refreshButton.setImageResource(R.drawable.refresh_pressed);
    }
    /**
     * Repeats change nothing, so a repeating animation keeps the pressed image until it ends.
     */
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override public void onAnimationEnd(Animation animation) {
        activity.refreshButton.setImageResource(R.drawable.btn_refresh);
    }
}
