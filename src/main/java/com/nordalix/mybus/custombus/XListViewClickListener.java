/*
 * Click listener that asks its XListView to start loading more items when the attached view is
 * tapped.
 */
package com.nordalix.mybus.custombus;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {
    final XListView listView;
    
    XListViewClickListener(XListView xlistview) {
        super();
        this.listView = xlistview;
    }
    
    @Override
    public void onClick(View view) {
        listView.startLoadMore();
    }
}
