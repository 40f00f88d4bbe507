/*
 * Dialog button listener whose effect is fixed by the action code given at construction: 0 saves
 * the appointment changes, 1 deletes the appointment through the activity's static helper, and any
 * other value finishes the activity.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
    final AppointmentDetailActivity activity;
    private final int action;

    ChoiceDialogListener(AppointmentDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.action == 0) {
            this.activity.saveChanges();
        } else if(this.action == 1) {
            AppointmentDetailActivity.deleteAppointment(this.activity);
        } else {
            this.activity.finish();
        }
    }
}
