package com.android.gifsep;

import android.view.View;

/** The editor's send button: captures the text and starts the checks and the send. */
class SendClickListener implements View.OnClickListener {
    final MMSEditorActivity activity;

    SendClickListener(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The listener keeps no state. The whole send starts behind this call.
        MMSEditorActivity.access$6300(activity, v);
    }
}
