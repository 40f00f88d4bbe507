/*
 * Dialog button listener for the city selection screen that takes no action on click; it stores
 * the activity but never reads it.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class SelectCityCancelClickListener implements DialogInterface.OnClickListener {
    final SelectCityActivity activity;

    SelectCityCancelClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
