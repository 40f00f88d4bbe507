/*
 * Click handler for the popup's button that closes the activity's share popup, reaching the
 * activity through the listener that opened it.
 */
package com.android.gifsep.fragment;

import android.view.View;

class ActivityDismissPopupClickListener implements View.OnClickListener {
    final ActivityPopupClickListener owner;

    ActivityDismissPopupClickListener(ActivityPopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.owner.activity.sharePopup != null) {
            owner.owner.activity.sharePopup.dismiss();
            // Clearing the field makes a repeat click do nothing, since the null check then fails.
            owner.owner.activity.sharePopup = null;
        }
    }
}
