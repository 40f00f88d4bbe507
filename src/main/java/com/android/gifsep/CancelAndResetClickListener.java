/*
 * Click handler that closes the email tip popup, clears the activity's reference to it, closes the
 * progress popup and resets sendingFlag.
 */
package com.android.gifsep;

import android.view.View;

class CancelAndResetClickListener implements View.OnClickListener {
    final MMSEditorActivity activity;

    CancelAndResetClickListener(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.emailTipPopup.dismiss();
        activity.emailTipPopup = null;
        activity.dismissProgressPopup();
        activity.sendingFlag = false;
    }
}
