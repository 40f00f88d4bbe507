/*
 * Opens RTimeActivity's shared settings popup, passing the result activity and its hcresult view;
 * the clicked view is ignored.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybusfj.R;

class HcResultRealTimeClickListener implements View.OnClickListener {

    final HcResultActivity activity;

    HcResultRealTimeClickListener(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RTimeActivity.showSettingPopup(
                activity,
                activity.findViewById(R.id.hcresult));
    }
}
