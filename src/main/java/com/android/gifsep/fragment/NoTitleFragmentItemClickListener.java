/*
 * Row-click listener for a NoTitleFragment list; onItemClick has an empty body, so selecting a row
 * here triggers nothing.
 */
package com.android.gifsep.fragment;

import android.view.View;
import android.widget.AdapterView;

class NoTitleFragmentItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Stored by the constructor but not read by onItemClick.
     */
    final NoTitleFragment host;

    NoTitleFragmentItemClickListener(NoTitleFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
