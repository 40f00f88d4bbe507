/*
 * Add button handler for ZhanPaiCollectionActivity that opens RouteParamActivity with the boolean
 * extra AddZhanPaiFav set to true, matching the other add buttons.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.RouteParamActivity;

class ZhanPaiAddFavClickListener implements android.view.View.OnClickListener {

    final ZhanPaiCollectionActivity activity;

    ZhanPaiAddFavClickListener(ZhanPaiCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("AddZhanPaiFav", true);
        intent.setClass(activity, RouteParamActivity.class);
        activity.startActivity(intent);
    }
}
