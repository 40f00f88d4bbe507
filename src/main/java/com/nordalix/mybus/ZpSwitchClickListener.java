/*
 * Shows the same settings popup, anchored to the activity's rtime_zp view, whatever view was
 * clicked.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybusfj.R;

class ZpSwitchClickListener implements View.OnClickListener {
    final RTimeActivity activity;

    ZpSwitchClickListener(RTimeActivity activity0) {
        this.activity = activity0;
    }

    @Override
    public void onClick(View v) {
        RTimeActivity.showSettingPopup(this.activity, this.activity.findViewById(R.id.rtime_zp));
    }
}
