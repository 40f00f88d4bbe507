/*
 * The store grid adapter creates one instance per tile, capturing that tile's ImageItem; clicks go
 * through the adapter's host to openItem.
 */
package com.android.gifsep.fragment;

import android.view.View;

import com.android.gifsep.jp.ImageItem;

// Passes the tile's item to the activity.
class StoreShowActionClickListener implements View.OnClickListener {
    private final ImageItem item;
    final TheStoreShowActivity.GridAdapter outer;

    StoreShowActionClickListener(TheStoreShowActivity.GridAdapter outer, ImageItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only the captured item matters; the clicked view is not inspected.
        outer.host.openItem(this.item);
    }
}
