/*
 * When its button becomes checked, sets filterMode to 1 and refreshes the list. Unchecking is
 * ignored, so a switch between buttons refreshes only once.
 */
package com.nordalix.mybus;

import android.widget.CompoundButton;

class LockBusSecondModeListener implements CompoundButton.OnCheckedChangeListener {

    final LockBusNumberActivity activity;

    LockBusSecondModeListener(LockBusNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.filterMode = 1;
            activity.refreshList(activity.filterMode);
        }
    }
}
