/*
 * Cancel button handler for a HistorySelectorActivity1 dialog; it does nothing, so the history
 * stays as it was.
 */
package com.nordalix.mybus.history;

class HistorySelector1CancelListener implements android.content.DialogInterface.OnClickListener {

    final HistorySelectorActivity1 activity;

    HistorySelector1CancelListener(HistorySelectorActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
    }
}
