/*
 * Records the header content height on the XListView once layout has given the header a size. It
 * then unregisters itself, so the measurement runs once.
 */
package com.nordalix.mybus.custombus;

import android.view.ViewTreeObserver;

class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;
    
    XListViewLayoutListener(XListView xlistview) {
        super();
        this.listView = xlistview;
    }
    
    @SuppressWarnings("deprecation")
	@Override
    public void onGlobalLayout() {
        listView.headerViewHeight = listView.headerViewContent.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
