/*
 * Click listener that hides the soft keyboard for the recipient field, then opens the contact
 * popup anchored at the clicked view, with 0 as its second argument.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.util.DeviceInfo;

class ExpandClickListener implements View.OnClickListener {
    final MMSEditorActivityLong owner;

    ExpandClickListener(MMSEditorActivityLong activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        DeviceInfo.hideSoftInput(this.owner, this.owner.phoneEdit);
        this.owner.showContactPopup(v, 0);
    }
}
