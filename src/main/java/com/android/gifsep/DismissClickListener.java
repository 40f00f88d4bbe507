/*
 * Click handler that closes the email tip popup and nulls the activity's reference to it, without
 * changing any send state.
 */
package com.android.gifsep;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MMSEditorActivity activity;

    DismissClickListener(MMSEditorActivity mmseditoractivity) {
        this.activity = mmseditoractivity;
    }

    @Override
    public void onClick(View view) {
        activity.emailTipPopup.dismiss();
        activity.emailTipPopup = null;
    }
}
