package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;

import java.lang.reflect.Field;

/**
 * Checks a time chosen in the activity's time picker for one of four slots, selected by
 * timeSelectIndex. A time is written to its button and schedule remark only if it passes. Slots 1
 * and 2 are checked against the 06:00 to 12:00 window and slots 3 and 4 against 12:00 to 23:00.
 * Each slot is also bounded by its partner's time once the partner is set. On failure the dialog
 * is kept open by setting mShowing false before dismiss; on success the field is set true so that
 * dismiss closes it.
 */
class TimePickerConfirmListener implements DialogInterface.OnClickListener
{
	TimePickerConfirmListener(ZhanZhanParamActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int id)
	{
        // Stays true when timeSelectIndex is outside 1 to 4, so the dialog then closes without
        // saving anything.
        boolean status = true;

        try
        {
            // Clearing focus makes the picker commit a value still being typed into its fields, so
            // the reads below see it.
            activity.timePicker.clearFocus();
            
            activity.pickHour     = activity.timePicker.getCurrentHour();
            activity.pickMinute   = activity.timePicker.getCurrentMinute();
            
            // Zero-padded to HH:mm: hour 7 and minute 5 give "07:05", the same format as the fixed
            // bounds.
            String time = AppConfig.padTwoDigits(activity.pickHour) + ":" + AppConfig.padTwoDigits(activity.pickMinute);
            
            if( activity.timeSelectIndex == 1 )
            {
            	// The fixed window is checked first; the partner check runs only if this passes.
            	status = AppConfig.checkTimeInRange(activity,time,"06:00","12:00");
            	
            	if( status )
            	{
	                String time2 = activity.time2Btn.getText().toString();
	                
	                // An empty slot 2 button means no partner time is set yet, so only the fixed
	                // window applies.
	                if( ! time2.equals("") )
	                {
	                	// Slot 2's time replaces 12:00 as the upper bound for slot 1.
	                	status = AppConfig.checkTimeInRange(activity,time,"06:00",time2);
	                }
	                
	                if( status )
	                {
		                activity.time1Btn.setText(time);
		
		                // remark2 to remark5 hold slots 1 to 4, in that order.
		                activity.schedule.setRemark2(time);
	                }
            	}
            }
            else if( activity.timeSelectIndex == 2 )
            {
            	status = AppConfig.checkTimeInRange(activity,time,"06:00","12:00");
            	
            	if( status )
            	{
	                String time1 = activity.time1Btn.getText().toString();
	                
	                if( ! time1.equals("") )
	                {
	                	// Slot 1's time replaces 06:00 as the lower bound, so the morning pair is
	                	// checked from both sides.
	                	status = AppConfig.checkTimeInRange(activity,time,time1,"12:00");
	                }
	
	                if( status )
	                {
		                activity.time2Btn.setText(time);
		
		                activity.schedule.setRemark3(time);
	                }
            	}
            }
            else if( activity.timeSelectIndex == 3 )
            {
            	status = AppConfig.checkTimeInRange(activity,time,"12:00","23:00");
            	
            	if( status )
            	{
	                String time4 = activity.time4Btn.getText().toString();
	                
	                if( ! time4.equals("") )
	                {
	                	// Slot 4's time replaces 23:00 as the upper bound for slot 3.
	                	status = AppConfig.checkTimeInRange(activity,time,"12:00",time4);
	                }
	
	                if( status )
	                {
		                activity.time3Btn.setText(time);
		
		                activity.schedule.setRemark4(time);
	                }
            	}
            }
            else if( activity.timeSelectIndex == 4 )
            {
            	status = AppConfig.checkTimeInRange(activity,time,"12:00","23:00");
            	
            	if( status )
            	{
	                String time3 = activity.time3Btn.getText().toString();
	                
	                if( ! time3.equals("") )
	                {
	                	// Slot 3's time replaces 12:00 as the lower bound for slot 4.
	                	status = AppConfig.checkTimeInRange(activity,time,time3,"23:00");
	                }
	
	                if( status )
	                {
		                activity.time4Btn.setText(time);
		
		                activity.schedule.setRemark5(time);
	                }
            	}
            }
        }
        catch( Exception e )
        {
        	// Any exception, such as one thrown by a call above, counts as a failed check and
        	// keeps the dialog open.
        	status = false;
        }

        if( ! status )
        {  
        	try
        	{
    	   	    // mShowing is found on the dialog class's superclass. With it false, the following
    	   	    // dismiss leaves the dialog on screen so the user can pick again.
    	   	    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");

    	   	    field.setAccessible(true);
    	   	    
    	   	    field.set(dialog,false);
    	   	    
    	   	    dialog.dismiss();
        	}
        	catch( Exception ex )
        	{
        		ex.printStackTrace();
        	}
        }
        else
        {
        	try
        	{
    	   	    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");

    	   	    field.setAccessible(true);
    	   	    
    	   	    // Set true so dismiss closes the dialog, which also undoes a false left by an
    	   	    // earlier failed attempt.
    	   	    field.set(dialog,true);
    	   	    
    	   	    dialog.dismiss();
        	}
        	catch( Exception ex )
        	{
        		ex.printStackTrace();
        	}
        }
	}
	
	final ZhanZhanParamActivity activity;
}
