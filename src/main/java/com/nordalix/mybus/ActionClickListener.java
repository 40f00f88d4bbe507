/*
 * Forwards a click on the view it is attached to straight into the held activity's
 * onActionClicked, with no logic of its own.
 */
package com.nordalix.mybus;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
	 ActionClickListener(ZhanZhanParamActivity activity)
     {
		 this.activity = activity;
     }
	 
     public void onClick(View view)
     {
        activity.onActionClicked();
     }

     final ZhanZhanParamActivity activity;
 }
