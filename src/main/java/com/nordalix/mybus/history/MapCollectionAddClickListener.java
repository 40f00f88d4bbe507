/*
 * Add button handler for MapCollectionSelectorActivity that starts MapSearchActivity with the
 * boolean extra AddZhanPaiFav set to true, the same extra name the other add buttons in this
 * package use.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.mapsearch.MapSearchActivity;

class MapCollectionAddClickListener implements android.view.View.OnClickListener {

    final MapCollectionSelectorActivity activity;

    MapCollectionAddClickListener(MapCollectionSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.view.View v) {
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("AddZhanPaiFav", true);
        intent.setClass(activity, MapSearchActivity.class);
        activity.startActivity(intent);
    }

}
