/*
 * Dialog button handler that deletes history. In deleteMode it calls the activity's clearHistory
 * for the index; otherwise it removes the single item through HistoryStore. In both cases the
 * activity then reloads its history list.
 */
package com.nordalix.mybus.defines;

import android.content.Context;
import android.content.DialogInterface;

import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistoryStore;

class HistoryDeleteClickListener implements DialogInterface.OnClickListener {
    private final boolean deleteMode;
    final BaseActivity activity;
    private final Context context;
    private final HistoryItem item;
    private final int index;

    HistoryDeleteClickListener(BaseActivity activity, boolean deleteMode, Context context, int index, HistoryItem item) {
        this.activity = activity;
        this.deleteMode = deleteMode;
        this.context = context;
        this.index = index;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (deleteMode) {
            activity.clearHistory(context, index);
        } else {
            HistoryStore.removeItem(context, index, item);
        }
        // The refresh runs after either branch, so the shown list reflects the change.
        activity.refreshHistory(context);
    }
}
