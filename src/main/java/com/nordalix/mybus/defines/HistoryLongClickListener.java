/*
 * Long-press handler for the history list. It reads the row's map, takes the value stored under
 * "HistoryItem", and opens the activity's item dialog for it using the current history type.
 */
package com.nordalix.mybus.defines;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.history.HistoryItem;

import java.util.HashMap;

class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    final BaseActivity activity;

    HistoryLongClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        HistoryItem historyItem = (HistoryItem) ((HashMap) activity.historyListView.getItemAtPosition(position)).get("HistoryItem");
        activity.showHistoryItemDialog(activity, "", false, historyItem, activity.historyType);
        // Returning true marks the long press as consumed.
        return true;
    }
}
