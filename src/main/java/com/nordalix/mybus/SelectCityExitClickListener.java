/*
 * Closes the city selection activity when the dialog button it is attached to is pressed.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class SelectCityExitClickListener implements DialogInterface.OnClickListener {
    final SelectCityActivity activity;

    SelectCityExitClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
