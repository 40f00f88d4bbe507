/*
 * Data-set observer that makes an AutoResizingListView recompute its height through adjustHeight
 * each time its adapter reports a change.
 */
package com.android.gifsep.fragment;

import android.database.DataSetObserver;

class ListRefreshObserver extends DataSetObserver {
    final AutoResizingListView listView;

    ListRefreshObserver(AutoResizingListView paramAutoResizingListView) {
      this.listView = paramAutoResizingListView;
    }

    public void onChanged() {
      this.listView.adjustHeight();
    }
  }
