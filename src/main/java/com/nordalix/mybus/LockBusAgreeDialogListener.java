/*
 * Sets AppConfig.isFavoriteShown and saves parameters. Once the flag is set,
 * LockBusRadioGroupListener no longer shows its reminder dialog.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class LockBusAgreeDialogListener implements DialogInterface.OnClickListener {

    final LockBusNumberActivity activity;

    LockBusAgreeDialogListener(LockBusNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppConfig.isFavoriteShown = true;
        ParamStore.save(activity);
    }
}
