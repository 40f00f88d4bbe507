/*
 * Second item-click listener for TypeTheFragment; onItemClick is empty, so selecting a row
 * triggers nothing.
 */
package com.android.gifsep.fragment;

import android.view.View;
import android.widget.AdapterView;

class TypeFragmentSecondaryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Stored only; onItemClick does not use it.
     */
    final TypeTheFragment host;

    TypeFragmentSecondaryItemClickListener(TypeTheFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
