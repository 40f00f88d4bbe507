/*
 * Checks a start and end date range chosen for a schedule, parsed from the schedule's extra1 and
 * extra2 strings. If the dates are less than 30 days apart, the dialog stays open and message 12
 * goes to the activity's handler. Otherwise the dialog closes, the schedule is copied into the
 * activity and the UI is refreshed. A confirmation prompt then follows, answered by
 * SubmitConfirmListener or DismissDialogListener.
 */
package com.nordalix.mybus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;

import com.nordalix.mybus.defines.RouteDetail;

import java.lang.reflect.Field;
import java.util.Calendar;

class DateRangeConfirmListener implements DialogInterface.OnClickListener
{ 
	DateRangeConfirmListener(ZhanZhanParamActivity activity,RouteDetail schedule)
	{
		this.activity = activity;
		
		this.schedule = schedule;
	}
	
	public void onClick(DialogInterface dialog, int id)
	{
		String startTime = schedule.getExtra1();
		// The text is year-month-day as the date listeners write it, unpadded; a missing part or a
		// non-number throws here and is not caught.
		String values[]  = startTime.split("-");
		int iyear1       = Integer.parseInt(values[0]);
		// Calendar months are zero-based, so a text month of 3 becomes 2.
		int imonth1      = Integer.parseInt(values[1]) - 1;
		int iday1        = Integer.parseInt(values[2]);
		
		Calendar calStart = Calendar.getInstance();
		
		// Only the date is set, and the time of day stays at the moment getInstance ran, so both
		// calendars carry nearly the same time.
		calStart.set(iyear1, imonth1, iday1);
		
		String endTime = schedule.getExtra2();
		values  = endTime.split("-");
		int iyear2       = Integer.parseInt(values[0]);
		int imonth2      = Integer.parseInt(values[1]) - 1;
		int iday2        = Integer.parseInt(values[2]);
		
		Calendar calEnd = Calendar.getInstance();
		
		calEnd.set(iyear2,imonth2,iday2);
		
        long t1 = calStart.getTimeInMillis();
        long t2 = calEnd.getTimeInMillis();
        
        // 30 days is 2,592,000,000 ms, which is beyond int range, so the first factor is long. A
        // range of 29 days counts as too short.
        if( (t2 - t1) < 30L * 24 * 3600 * 1000 ) // 间隔不到一月
        {
    	   	try
        	{
    	   	    // mShowing is looked up on the dialog class's superclass. With it false, the
    	   	    // following dismiss leaves the dialog on screen so the user can choose again.
    	   	    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");

    	   	    field.setAccessible(true);
    	   	    
    	   	    field.set(dialog,false);
    	   	    
    	   	    dialog.dismiss();
        	}
        	catch( Exception ex )
        	{
        		ex.printStackTrace();
        	}
          
            // The too-short case is reported only through message 12; the schedule is not copied.
            Message msg = activity.handler.obtainMessage(12);
            activity.handler.sendMessage(msg);
        }
        else //间隔大于等于一个月
        {
        	try
        	{
    	   	    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");

    	   	    field.setAccessible(true);
    	   	    
    	   	    // Setting the field true lets dismiss actually close the dialog, which also undoes
    	   	    // a false left by an earlier rejected attempt.
    	   	    field.set(dialog,true);
    	   	    
    	   	    dialog.dismiss();
        	}
        	catch( Exception ex )
        	{
        		ex.printStackTrace();
        	}
        	
     	    // The schedule is copied before the UI refresh and the submit prompt so that both read
     	    // the confirmed dates.
     	    activity.schedule = schedule;
     	    
     	    activity.updateUIwithScheduleChange(activity.schedule);

     	    new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定提交开线申请？")
     	            .setPositiveButton("确定", new SubmitConfirmListener(activity))
     	            .setNegativeButton("取消", new DismissDialogListener(activity)).show();
        }
	}
	
	final ZhanZhanParamActivity activity;
	
	private final RouteDetail schedule;
}
