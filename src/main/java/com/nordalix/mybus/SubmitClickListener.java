package com.nordalix.mybus;

import android.view.View;

/**
 * A click only calls the activity's showDatePicker; no request is sent from here.
 */
class SubmitClickListener implements View.OnClickListener
{
	SubmitClickListener(ZhanZhanParamActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View view)
	{
	     activity.showDatePicker();
	}

	final ZhanZhanParamActivity activity;
}
