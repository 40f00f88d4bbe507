/*
 * Item-click listener for the activity's list that keeps a reference to the activity and takes no
 * action when a row is clicked.
 */
package com.android.gifsep.fragment;

import android.view.View;
import android.widget.AdapterView;

class ActivityItemClickListener implements AdapterView.OnItemClickListener {

    final TheHotPicImageActivity activity;

    ActivityItemClickListener(TheHotPicImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
