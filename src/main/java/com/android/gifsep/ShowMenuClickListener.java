/*
 * Click listener that hands every click to the activity's onSendClicked, passing the clicked view.
 */
package com.android.gifsep;

import android.view.View;

class ShowMenuClickListener implements View.OnClickListener {
    final MMSEditorActivityLong owner;

    ShowMenuClickListener(MMSEditorActivityLong activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        this.owner.onSendClicked(v);
    }
}
