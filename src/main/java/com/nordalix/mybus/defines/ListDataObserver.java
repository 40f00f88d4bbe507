/*
 * Forwards adapter notices to a HorizontalListView: a change sets dataChanged, an invalidation
 * resets its state, and both then trigger a redraw and relayout.
 */
package com.nordalix.mybus.defines;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    ListDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        // Locks the list view, the same lock onScroll takes when it changes scrollX.
        synchronized (this.listView) {
        	this.listView.dataChanged = true;
        }
        this.listView.invalidate();
        this.listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
    	this.listView.resetState();
        this.listView.invalidate();
        this.listView.requestLayout();
    }
}
