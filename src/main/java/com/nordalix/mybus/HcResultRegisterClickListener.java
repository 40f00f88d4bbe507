/*
 * Starts RegisterActivity with an explicit intent from the result activity. The result activity is
 * not finished, so it stays on the back stack.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;
import android.content.Intent;

class HcResultRegisterClickListener implements DialogInterface.OnClickListener {

    final HcResultActivity activity;

    HcResultRegisterClickListener(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setClass(activity, RegisterActivity.class);
        activity.startActivity(intent);
    }
}
