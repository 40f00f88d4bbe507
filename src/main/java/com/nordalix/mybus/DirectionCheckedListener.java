package com.nordalix.mybus;

import android.widget.RadioGroup;

import com.nordalix.mybusfj.R;

/**
 * Maps the checked radio button to a direction code, "1", "2" or "3", stored in the schedule's
 * interval field, then refreshes the activity's UI from that schedule.
 */
class DirectionCheckedListener implements RadioGroup.OnCheckedChangeListener
{  
	  DirectionCheckedListener(ZhanZhanParamActivity activity)
      {
    	  this.activity = activity;
      }
      
     public void onCheckedChanged(final RadioGroup group, final int id)
        {
            if( id == R.id.rb_go )
            {
                activity.schedule.setInterval("1");
            }
            else if( id == R.id.rb_come )
            {
                activity.schedule.setInterval("2");
            }
            else if( id == R.id.rb_go_come )
            {
                activity.schedule.setInterval("3");
            }

            // An unknown checked id leaves the interval unchanged but still triggers the refresh.
            // Exceptions from the refresh are printed and not rethrown.
            try
            {
                activity.updateUIwithScheduleChange(activity.schedule);
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
      }

     final ZhanZhanParamActivity activity;
}
