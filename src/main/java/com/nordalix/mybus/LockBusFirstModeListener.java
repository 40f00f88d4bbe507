/*
 * When its button becomes checked, sets filterMode to 0 and refreshes the list. Unchecking is
 * ignored, so a switch between buttons refreshes only once.
 */
package com.nordalix.mybus;

import android.widget.CompoundButton;

class LockBusFirstModeListener implements CompoundButton.OnCheckedChangeListener {

    final LockBusNumberActivity activity;

    LockBusFirstModeListener(LockBusNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.filterMode = 0;
            activity.refreshList(activity.filterMode);
        }
    }
}
