/*
 * Per-row click handler for TypeTheFragment's adapter; it keeps one ImageItem and passes it to the
 * fragment's openItem when clicked.
 */
package com.android.gifsep.fragment;

import android.view.View;

import com.android.gifsep.jp.ImageItem;

class TypeFragmentActionClickListener implements View.OnClickListener {
    private final ImageItem item;
    final TypeTheFragment.ImageRowAdapter outer;

    TypeFragmentActionClickListener(TypeTheFragment.ImageRowAdapter outer, ImageItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is ignored; the item fixed at construction chooses what opens.
        outer.host.openItem(this.item);
    }
}
