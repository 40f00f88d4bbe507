/*
 * Click handler that starts a new SendTask on the parameters captured at construction, then closes
 * the email tip popup and clears the reference to it.
 */
package com.android.gifsep;

import android.view.View;

class DismissSendDataClickListener implements View.OnClickListener {
    private final MMSEditorActivity.SendParams sendData;
    final MMSEditorActivity activity;

    DismissSendDataClickListener(MMSEditorActivity activity, MMSEditorActivity.SendParams sendParams) {
        this.activity = activity;
        sendData = sendParams;
    }

    @Override
    public void onClick(View view) {
        activity.new SendTask().execute(sendData);
        activity.emailTipPopup.dismiss();
        activity.emailTipPopup = null;
    }
}
