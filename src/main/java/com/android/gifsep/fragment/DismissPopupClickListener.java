/*
 * Closes the activity's share popup when its button is clicked, reaching the activity through the
 * listener that opened the popup, and clears the field.
 */
package com.android.gifsep.fragment;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final ShowTitlePopupClickListener owner;

    DismissPopupClickListener(ShowTitlePopupClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.sharePopup != null) {
            owner.activity.sharePopup.dismiss();
            owner.activity.sharePopup = null;
        }
    }
}
