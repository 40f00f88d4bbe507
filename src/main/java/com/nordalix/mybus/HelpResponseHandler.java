/*
 * Shows help text once a response is stored on the help activity.
 */
package com.nordalix.mybus;

import android.widget.TextView;

import com.nordalix.mybus.defines.NewsItem;
import com.nordalix.mybusfj.R;

class HelpResponseHandler implements Runnable {

    final HelpActivity activity;

    HelpResponseHandler(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
            }
            // Only response code 1020 with non-empty data fills the text. Any other response just
            // closes the progress dialog and leaves the screen open and empty.
            if (this.activity.responseCode == 1020 && this.activity.responseData != null && this.activity.responseData.length != 0) {
                NewsItem helpItem = NewsItem.fromBytes(this.activity.responseData);
                ((TextView) this.activity.findViewById(R.id.help_Details)).setText(helpItem.getExtra().replace("\r\n", "\n"));
            }
        } catch (Exception e) {
            // A parse failure, a null extra or a missing view closes the help screen.
            this.activity.finish();
        }
    }
}
