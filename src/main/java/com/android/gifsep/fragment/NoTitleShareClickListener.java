/*
 * Same behavior as the other NoTitle click listeners: stores one row's ImageItem and, on click,
 * opens the fragment's editor for it.
 */
package com.android.gifsep.fragment;

import android.view.View;

import com.android.gifsep.jp.ImageItem;

class NoTitleShareClickListener implements View.OnClickListener {
    private final ImageItem item;
    final NoTitleFragment.ImageRowAdapter outer;

    NoTitleShareClickListener(NoTitleFragment.ImageRowAdapter outer, ImageItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The host is reached through the adapter, so the adapter must keep a live reference to
        // its fragment.
        outer.host.openEditor(item);
    }
}
