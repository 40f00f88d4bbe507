/*
 * Handles a refresh click by calling requestDelayed(false) on the owning real-time activity.
 */
package com.nordalix.mybus;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {
    final RTimeActivity activity;

    RefreshClickListener2(RTimeActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void onClick(View v) {
        this.activity.requestDelayed(false);
    }
}
