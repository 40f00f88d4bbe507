/*
 * Opens the owning fragment's editor for the grid item captured at construction when its thumbnail
 * is tapped, via the adapter's fragment.
 */
package com.android.gifsep.jp;

import android.view.View;

// ThumbClickListener.java 缩略图点击监听器
class ThumbClickListener implements View.OnClickListener {
	final JingpinFragment.GridAdapter gridAdapter;
	private final ImageItem item;

    ThumbClickListener(JingpinFragment.GridAdapter gridAdapter, ImageItem item) {
		this.gridAdapter = gridAdapter;
        this.item = item;
    }

	public void onClick(android.view.View view) {
		gridAdapter.fragment.openEditor(item);
	}
}
