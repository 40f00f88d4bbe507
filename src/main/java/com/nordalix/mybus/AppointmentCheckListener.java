/*
 * Keeps an appointment's rank in step with a check box: checking stores 0, unchecking stores 1,
 * and the activity's status check box text is reset on either change.
 */
package com.nordalix.mybus;

import android.widget.CompoundButton;

class AppointmentCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AppointmentDetailActivity activity;

    AppointmentCheckListener(AppointmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        int status = isChecked ? 0 : 1;
        this.activity.appointment.setRank(status);

        if(isChecked) {
            this.activity.statusCheckBox.setText("");
        } else {
            this.activity.statusCheckBox.setText("");
        }
    }
}
