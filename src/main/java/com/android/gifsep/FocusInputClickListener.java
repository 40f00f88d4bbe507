/*
 * Click listener that moves focus to the recipient field and opens the soft keyboard for it.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.util.DeviceInfo;

class FocusInputClickListener implements View.OnClickListener {
    final MMSEditorActivityLong owner;

    FocusInputClickListener(MMSEditorActivityLong activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        // Both focusable flags are set first because requestFocus has no effect on a view that
        // cannot take focus.
        this.owner.phoneEdit.setFocusable(true);
        this.owner.phoneEdit.setFocusableInTouchMode(true);
        this.owner.phoneEdit.requestFocus();
        this.owner.phoneEdit.findFocus();
        DeviceInfo.showSoftInput2(this.owner, this.owner.phoneEdit);
    }
}
