/*
 * Click listener that opens the appointment detail screen's time picker dialog by calling back
 * into the activity it holds.
 */
package com.nordalix.mybus;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
    final AppointmentDetailActivity activity;

    ActionClickListener2(AppointmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showTimePickerDialog();
    }
}
