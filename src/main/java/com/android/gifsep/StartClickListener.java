/*
 * Click listener that routes each click to the activity's handleBackPress and ignores the clicked
 * view.
 */
package com.android.gifsep;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final MMSEditorActivityLong owner;

    StartClickListener(MMSEditorActivityLong activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        this.owner.handleBackPress();
    }
}
