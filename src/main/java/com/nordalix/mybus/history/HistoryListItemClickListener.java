/*
 * Row tap handler that looks up the tapped row in the given ListView. It expects a HashMap holding
 * a HistoryItem under the key "HistoryItem" and passes that item to the HistorySelectListener
 * callback.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.defines.HistorySelectListener;

class HistoryListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private final android.widget.ListView listView;
    private final HistorySelectListener callback;

    HistoryListItemClickListener(android.widget.ListView listView, HistorySelectListener callback) {
        this.listView = listView;
        this.callback = callback;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        java.util.HashMap<String, Object> item = (java.util.HashMap<String, Object>)
                listView.getItemAtPosition(position);
        HistoryItem inputData = (HistoryItem) item.get("HistoryItem");
        callback.onHistorySelected(inputData);
    }
}
