/*
 * Confirm button handler for HistorySelectorActivity1 that clears the stored history of the
 * activity's current historyType through HistoryStore, then finishes the activity.
 */
package com.nordalix.mybus.history;

class HistorySelector1ConfirmListener implements android.content.DialogInterface.OnClickListener {

    final HistorySelectorActivity1 activity;

    HistorySelector1ConfirmListener(HistorySelectorActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        HistoryStore.clearHistory(activity, activity.historyType);
        activity.finish();
    }

}
