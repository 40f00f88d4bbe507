/*
 * Dialog listener whose behavior is fixed by two flags when it is built.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

/**
 * When fired it either finishes with a result flag or does nothing.
 */
class RTimeConditionalDialogListener implements DialogInterface.OnClickListener {
    final RTimeActivity activity;
    /**
     * When this is false, the click leaves the activity open and refreshValue is ignored.
     */
    private final boolean shouldRefresh;
    /**
     * The value given to finishWithResult; with shouldRefresh true and refreshValue false, a click
     * calls finishWithResult(false).
     */
    private final boolean refreshValue;

    RTimeConditionalDialogListener(RTimeActivity activity, boolean shouldRefresh, boolean refreshValue) {
        this.activity = activity;
        this.shouldRefresh = shouldRefresh;
        this.refreshValue = refreshValue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (shouldRefresh) {
            activity.finishWithResult(refreshValue);
        }
    }
}
