/*
 * Click listener that hides the soft keyboard for the recipient field, then lets the activity open
 * contact selection for the clicked view.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.util.DeviceInfo;

class SelectContactsClickListener implements View.OnClickListener {
    final MMSEditorActivityLong owner;

    SelectContactsClickListener(MMSEditorActivityLong activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        DeviceInfo.hideSoftInput(this.owner, this.owner.phoneEdit);
        this.owner.selectContacts(v);
    }
}
