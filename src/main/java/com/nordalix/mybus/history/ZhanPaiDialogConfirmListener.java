/*
 * Confirm button handler whose only effect is setting confirmed to true on the
 * ZhanPaiCollectionActivity it was built with.
 */
package com.nordalix.mybus.history;

class ZhanPaiDialogConfirmListener implements android.content.DialogInterface.OnClickListener {

    final ZhanPaiCollectionActivity activity;

    ZhanPaiDialogConfirmListener(ZhanPaiCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        activity.confirmed = true;
    }
}
