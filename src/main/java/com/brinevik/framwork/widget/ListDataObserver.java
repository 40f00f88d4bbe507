/*
 * Adapter observer for a HorizontialListView. A data change sets mDataChanged while holding the
 * list view's lock; an invalidation resets the view instead. Both then redraw and request a
 * layout, so the next layout pass picks up the new state.
 */
package com.brinevik.framwork.widget;

import android.database.DataSetObserver;

/**
 * 主要用于监听HorizontalListView中Adapter中的数据改变。
 */
class ListDataObserver extends DataSetObserver{

	final HorizontialListView listView;
	
	ListDataObserver (HorizontialListView view) {
		
		this.listView = view;
	}
	
	@Override
	public void onChanged() {
		
		synchronized (listView) {
			
			this.listView.mDataChanged = true;
		}
		
		this.listView.invalidate();
		this.listView.requestLayout();
		
	}

	@Override
	public void onInvalidated() {
		this.listView.reset();
		
		this.listView.invalidate();
		this.listView.requestLayout();
	}

}
