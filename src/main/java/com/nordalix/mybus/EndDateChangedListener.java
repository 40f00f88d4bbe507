package com.nordalix.mybus;

import android.widget.DatePicker;

import com.nordalix.mybus.defines.RouteDetail;

/**
 * Writes the end date picked in a DatePicker into the schedule's extra2 as year-month-day, which
 * DateRangeConfirmListener later splits on "-".
 */
class EndDateChangedListener implements DatePicker.OnDateChangedListener
{
       EndDateChangedListener(ZhanZhanParamActivity activity,RouteDetail schedule)
       {
    	   this.activity = activity;
    	   
    	   this.schedule = schedule;
       }
       
       public void onDateChanged( final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth )
       {
          // monthOfYear is zero-based, hence the +1, and nothing is zero-padded: month index 2
          // with day 5 ends in "-3-5".
          schedule.setExtra2(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
       }

       final ZhanZhanParamActivity activity;
       
       private final RouteDetail schedule;
}
