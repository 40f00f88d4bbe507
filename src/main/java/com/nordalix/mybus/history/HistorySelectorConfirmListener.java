/*
 * Confirm button handler for HistorySelectorActivity that clears the stored history of the
 * activity's current historyType through HistoryStore, then finishes the activity.
 */
package com.nordalix.mybus.history;

class HistorySelectorConfirmListener implements android.content.DialogInterface.OnClickListener {

    final HistorySelectorActivity activity;

    HistorySelectorConfirmListener(HistorySelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        HistoryStore.clearHistory(activity, activity.historyType);
        activity.finish();
    }

}
