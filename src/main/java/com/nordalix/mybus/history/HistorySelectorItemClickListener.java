/*
 * Handles a tap on a history row in HistorySelectorActivity. The activity's historyType decides
 * what is done with the HistoryItem stored under "HistoryItem" in the row map. Walk entries open
 * the item's URL in WebViewActivity, while types other than direct and walk return the serialized
 * item as the result. The activity is finished in every case.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.WebViewActivity;

class HistorySelectorItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final HistorySelectorActivity activity;

    HistorySelectorItemClickListener(HistorySelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        java.util.HashMap<String, Object> item = (java.util.HashMap<String, Object>)
                activity.listView.getItemAtPosition(position);
        HistoryItem inputData = (HistoryItem) item.get("HistoryItem");
        if (activity.historyType == HistoryStore.SORT_BY_DIRECT) {
            // no action for this type, the screen just closes
        } else if (activity.historyType == HistoryStore.SORT_BY_WALK) {
            android.content.Intent intent = new android.content.Intent();
            intent.putExtra("HomeUrl", inputData.getUrl());
            intent.setClass(activity, WebViewActivity.class);
            activity.startActivity(intent);
        } else {
            android.content.Intent intent = new android.content.Intent();
            intent.putExtra("HistoryItem", inputData.toBytes());
            intent.putExtra("Flag", 1);
            // -1 equals Activity.RESULT_OK, so the caller's onActivityResult sees success with the
            // item's toBytes output and Flag 1 in the intent.
            activity.setResult(-1, intent);
        }
        activity.finish();
    }
}
