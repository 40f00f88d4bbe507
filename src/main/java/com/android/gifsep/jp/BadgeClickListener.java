/*
 * Opens the owning fragment's editor for the grid item captured at construction, reached through
 * the grid adapter's fragment reference.
 */
package com.android.gifsep.jp;

import android.view.View;

// BadgeClickListener.java Badge点击监听器
class BadgeClickListener implements View.OnClickListener {
	final JingpinFragment.GridAdapter gridAdapter;
	private final ImageItem item;

    BadgeClickListener(JingpinFragment.GridAdapter gridAdapter, ImageItem item) {
		this.gridAdapter = gridAdapter;
        this.item = item;
    }

	public void onClick(View view) {
		gridAdapter.fragment.openEditor(item);
	}
}
