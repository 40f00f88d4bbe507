/*
 * Reacts to the waiting/off filter buttons by setting waitingOrOff, sharing it with RTimeActivity
 * and refreshing the list in the current filterMode.
 */
package com.nordalix.mybus;

import android.widget.RadioGroup;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

class LockBusRadioGroupListener implements RadioGroup.OnCheckedChangeListener {

    final LockBusNumberActivity activity;

    LockBusRadioGroupListener(LockBusNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's checked button rather than the checkedId argument.
        if (activity.filterGroup.getCheckedRadioButtonId() == R.id.waitbus) {
            activity.waitingOrOff = "";
        } else {
            activity.waitingOrOff = "";
            // Until isFavoriteShown is set, the reminder dialog appears each time the non-waitbus
            // option is picked.
            if (!AppConfig.isFavoriteShown) {
                activity.showReminderDialog();
            }
        }
        // The shared static prefix is updated before the refresh, so RTimeActivity and the
        // refreshed list use the same value.
        RTimeActivity.waitingPrefix = activity.waitingOrOff;
        activity.refreshList(activity.filterMode);
    }
}
