/*
 * Item-click listener for the fragment's list that keeps a reference to the fragment and takes no
 * action when a row is clicked.
 */
package com.android.gifsep.fragment;

import android.view.View;
import android.widget.AdapterView;

class FragmentItemClickListener implements AdapterView.OnItemClickListener {

    final TheFragment fragment;

    FragmentItemClickListener(TheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
