/*
 * Behaves exactly like NoTitleActionClickListener: holds one row's ImageItem and hands it to the
 * fragment's openEditor when clicked.
 */
package com.android.gifsep.fragment;

import android.view.View;

import com.android.gifsep.jp.ImageItem;

class NoTitleDetailClickListener implements View.OnClickListener {
    private final ImageItem item;
    final NoTitleFragment.ImageRowAdapter outer;

    NoTitleDetailClickListener(NoTitleFragment.ImageRowAdapter outer, ImageItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The view argument is unused; only the item captured at construction decides what opens.
        outer.host.openEditor(item);
    }
}
