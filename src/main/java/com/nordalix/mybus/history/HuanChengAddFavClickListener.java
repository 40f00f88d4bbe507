/*
 * Button handler on HuanChengCollectionActivity that opens ZhanZhanParamActivity with the boolean
 * extra AddZhanPaiFav set to true, the same extra the other add buttons in this package send.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.ZhanZhanParamActivity;

class HuanChengAddFavClickListener implements android.view.View.OnClickListener {

    final HuanChengCollectionActivity activity;

    HuanChengAddFavClickListener(HuanChengCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("AddZhanPaiFav", true);
        intent.setClass(activity, ZhanZhanParamActivity.class);
        activity.startActivity(intent);
    }
}
