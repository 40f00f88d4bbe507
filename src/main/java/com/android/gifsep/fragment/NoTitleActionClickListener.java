/*
 * Click handler bound to one row's ImageItem; a click passes that item to openEditor on the
 * fragment that owns the row adapter.
 */
package com.android.gifsep.fragment;

import android.view.View;

import com.android.gifsep.jp.ImageItem;

class NoTitleActionClickListener implements View.OnClickListener {
    private final ImageItem item;
    final NoTitleFragment.ImageRowAdapter outer;

    NoTitleActionClickListener(NoTitleFragment.ImageRowAdapter outer, ImageItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Reaches the fragment through the adapter's host field; the clicked view itself is
        // ignored.
        outer.host.openEditor(item);
    }
}
