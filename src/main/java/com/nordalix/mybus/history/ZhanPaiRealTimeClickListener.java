/*
 * Button handler that opens RTimeActivity's settings popup for this activity, anchored to the
 * favorites list view found by its ll_fav_list id.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.RTimeActivity;
import com.nordalix.mybusfj.R;

class ZhanPaiRealTimeClickListener implements android.view.View.OnClickListener {

    final ZhanPaiCollectionActivity activity;

    ZhanPaiRealTimeClickListener(ZhanPaiCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        RTimeActivity.showSettingPopup(activity, activity.findViewById(R.id.ll_fav_list));
    }
}
