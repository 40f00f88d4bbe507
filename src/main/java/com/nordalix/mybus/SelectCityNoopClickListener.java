/*
 * Dialog button listener for the city selection screen that takes no action on click; it stores
 * the activity but never reads it.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class SelectCityNoopClickListener implements DialogInterface.OnClickListener {
    final SelectCityActivity activity;

    SelectCityNoopClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
