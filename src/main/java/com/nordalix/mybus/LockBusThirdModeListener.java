/*
 * When its button becomes checked, sets filterMode to 2 and refreshes the list. Unchecking is
 * ignored, so a switch between buttons refreshes only once.
 */
package com.nordalix.mybus;

import android.widget.CompoundButton;

class LockBusThirdModeListener implements CompoundButton.OnCheckedChangeListener {

    final LockBusNumberActivity activity;

    LockBusThirdModeListener(LockBusNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.filterMode = 2;
            activity.refreshList(activity.filterMode);
        }
    }
}
