/*
 * Opens the owning fragment's editor for the grid item captured at construction when its tag is
 * tapped, via the grid adapter's fragment.
 */
package com.android.gifsep.jp;

import android.view.View;

// TagClickListener.java Tag点击监听器
class TagClickListener implements View.OnClickListener {
	final JingpinFragment.GridAdapter gridAdapter;
	private final ImageItem item;

    TagClickListener(JingpinFragment.GridAdapter gridAdapter, ImageItem item) {
		this.gridAdapter = gridAdapter;
        this.item = item;
    }

	public void onClick(android.view.View view) {
		gridAdapter.fragment.openEditor(item);
	}
}
