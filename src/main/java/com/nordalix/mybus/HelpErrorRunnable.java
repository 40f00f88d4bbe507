/*
 * Error path for the help screen: it dismisses any progress dialog, shows the reading_exception
 * text and then finishes the activity.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

class HelpErrorRunnable implements Runnable {

    final HelpActivity activity;

    HelpErrorRunnable(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            // The field is cleared after dismissing. HelpResponseHandler checks the same field, so
            // a dialog already closed here is not dismissed twice.
            this.activity.progressDialog = null;
        }
        AppConfig.showToastWithSuffix(this.activity, this.activity.getResources().getString(R.string.reading_exception));
        this.activity.finish();
    }
}
