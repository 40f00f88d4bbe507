/*
 * Confirm listener of the appointment time dialog. It reads both time pickers into the activity,
 * formats each time as HH:mm and parses both to compare them, and only an end strictly after the
 * start is accepted. An accepted pair is stored on the appointment and shown in the time view, and
 * the dialog closes. Otherwise a message may be shown, and the dialog is kept open by changing its
 * private showing flag.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.MessageUtil;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class TimePickerConfirmListener2 implements DialogInterface.OnClickListener {
    final AppointmentDetailActivity activity;

    TimePickerConfirmListener2(AppointmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String startTimeStr = "";
        String endTimeStr = "";
        // Stays false if anything below throws, such as a parse failure, so the dialog then stays
        // open with no message.
        boolean isValid = false;

        try {
            // Clearing focus before reading lets a value still being edited in the picker be taken
            // into its hour and minute.
            this.activity.startTimePicker.clearFocus();
            this.activity.startHour = this.activity.startTimePicker.getCurrentHour();
            this.activity.startMinute = this.activity.startTimePicker.getCurrentMinute();
            this.activity.endTimePicker.clearFocus();
            this.activity.endHour = this.activity.endTimePicker.getCurrentHour();
            this.activity.endMinute = this.activity.endTimePicker.getCurrentMinute();

            startTimeStr = new StringBuilder(String.valueOf(
                    AppConfig.padTwoDigits(this.activity.startHour))).append(":")
                    .append(AppConfig.padTwoDigits(this.activity.startMinute)).toString();
            endTimeStr = new StringBuilder(String.valueOf(
                    AppConfig.padTwoDigits(this.activity.endHour))).append(":")
                    .append(AppConfig.padTwoDigits(this.activity.endMinute)).toString();

            // Both strings are parsed with the same format onto the same base date, so comparing
            // the calendars compares only time of day: a start of 09:30 with an end of 08:00 gets
            // the first message, and 09:30 with 09:30 gets the second.
            Calendar startCal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            startCal.setTimeInMillis(sdf.parse(startTimeStr).getTime());
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(sdf.parse(endTimeStr).getTime());

            if(endCal.before(startCal)) {
                MessageUtil.showMessage(this.activity, "结束时间不能早于开始时间");
            } else if(endCal.equals(startCal)) {
                MessageUtil.showMessage(this.activity, "开始时间不能等于结束时间");
            } else {
                isValid = true;
            }
        } catch(Exception e) {
        }

        if(!isValid) {
            // marking the dialog as not showing makes dismiss() a no-op, so it stays open
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, false);
                dialog.dismiss();
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            // The start string goes to setNote and the end string to setSource before the time
            // view is refreshed from the appointment.
            this.activity.appointment.setNote(startTimeStr);
            this.activity.appointment.setSource(endTimeStr);
            this.activity.timeView.setText(AppointmentManageActivity.formatTimeRange(this.activity.appointment));

            // Setting the flag back to true is what lets this dismiss close the dialog again after
            // an earlier rejected attempt left it false.
            try {
                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                field.setAccessible(true);
                field.set(dialog, true);
                dialog.dismiss();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
