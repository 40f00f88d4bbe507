/*
 * Cancel button handler for a ZhanPaiCollectionActivity dialog; it does nothing, leaving the
 * activity's confirmed flag unchanged.
 */
package com.nordalix.mybus.history;

class ZhanPaiDialogCancelListener implements android.content.DialogInterface.OnClickListener {

    final ZhanPaiCollectionActivity activity;

    ZhanPaiDialogCancelListener(ZhanPaiCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
    }
}
