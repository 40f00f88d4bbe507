package com.nordalix.mybus.custombus;

import android.widget.DatePicker;

/**
 * Records the picked start date on the chooser, along with whether it is allowed.
 */
class StartDateChangedListener implements DatePicker.OnDateChangedListener {
    final DateChooser chooser;
    
    StartDateChangedListener(DateChooser datechooser) {
        super();
        this.chooser = datechooser;
    }
    
    @Override
    public void onDateChanged(DatePicker datepicker, int year, int monthOfYear, int dayOfMonth) {
        // Valid only when the picked date is on or after the chooser's current date. On
        // failure only startValid is cleared, and startDate keeps its last accepted value.
        if (year > chooser.currentYear
                || (year == chooser.currentYear && (monthOfYear > chooser.currentMonth
                || (monthOfYear == chooser.currentMonth && dayOfMonth >= chooser.currentDay)))) {
            chooser.startValid = true;
            // monthOfYear is zero-based, so 0 is written as "01". The day is never padded, so day
            // 5 gives "-5".
            if (monthOfYear + 1 < 10) {
                chooser.startDate = "";
                chooser.startDate = (new StringBuilder(String.valueOf(year))).append("-0").append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
            } else {
                chooser.startDate = "";
                chooser.startDate = (new StringBuilder(String.valueOf(year))).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
            }
        } else {
            chooser.startValid = false;
        }
    }
}
