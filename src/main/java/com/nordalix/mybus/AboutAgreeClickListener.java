package com.nordalix.mybus;

import android.content.DialogInterface;

/**
 * "同意" of the legal notice shown from the about screen: the notice closes and the screen stays.
 */
class AboutAgreeClickListener implements DialogInterface.OnClickListener {

    final AboutActivity activity;

    AboutAgreeClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
