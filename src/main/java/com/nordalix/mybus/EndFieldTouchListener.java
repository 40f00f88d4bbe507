package com.nordalix.mybus;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves focus to the end field whenever the attached view is touched. It returns false so the
 * touch is not consumed and normal handling still runs.
 */
class EndFieldTouchListener implements View.OnTouchListener
{
	  EndFieldTouchListener(ZhanZhanParamActivity activity)
	  {
		  this.activity = activity;
	  }
	  
      public boolean onTouch( final View v, final MotionEvent event )
      {   
    	  activity.endEdit.requestFocus();
    	  
          return false;
      }

      final ZhanZhanParamActivity activity;
 }
