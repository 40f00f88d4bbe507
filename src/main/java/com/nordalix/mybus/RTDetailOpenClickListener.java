/*
 * Click listener on the detail screen that reuses RTimeActivity's static popup helper, passing the
 * detail activity as the context and the ll_rtime_detail layout as the view.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybusfj.R;

/**
 * Shows the setting popup anchored at the detail layout.
 */
class RTDetailOpenClickListener implements View.OnClickListener {

    final RTDetailActivity activity;

    RTDetailOpenClickListener(RTDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View rootLayout = activity.findViewById(R.id.ll_rtime_detail);
        RTimeActivity.showSettingPopup(activity, rootLayout);
    }
}
