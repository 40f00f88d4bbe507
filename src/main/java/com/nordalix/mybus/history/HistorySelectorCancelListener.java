/*
 * Cancel button handler for a HistorySelectorActivity dialog; it does nothing, so the stored
 * history stays as it was.
 */
package com.nordalix.mybus.history;

class HistorySelectorCancelListener implements android.content.DialogInterface.OnClickListener {

    final HistorySelectorActivity activity;

    HistorySelectorCancelListener(HistorySelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
    }

}
