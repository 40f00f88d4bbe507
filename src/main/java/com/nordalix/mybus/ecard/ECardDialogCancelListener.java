/*
 * Listener for the e-card dialog's cancel button; it changes no state, so the click only closes
 * the dialog.
 */
package com.nordalix.mybus.ecard;

import android.content.DialogInterface;

class ECardDialogCancelListener implements DialogInterface.OnClickListener {
    final JxECardMainActivity m_Activity;

    ECardDialogCancelListener(JxECardMainActivity activity) {
        m_Activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
