package com.nordalix.mybus;

import android.widget.DatePicker;

import com.nordalix.mybus.defines.RouteDetail;

/**
 * Writes the start date picked in a DatePicker into the schedule's extra1 as year-month-day, which
 * DateRangeConfirmListener later splits on "-".
 */
class StartDateChangedListener implements DatePicker.OnDateChangedListener
{
	   StartDateChangedListener(ZhanZhanParamActivity activity,RouteDetail schedule)
	   {
		   this.activity = activity;
		   
		   this.schedule = schedule;
	   }

	   public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth)
	   {
          // monthOfYear is zero-based, hence the +1, and nothing is zero-padded: month index 0
          // with day 9 ends in "-1-9".
          schedule.setExtra1(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
	   }
	   
	   final ZhanZhanParamActivity activity;

	   private final RouteDetail schedule;
}
