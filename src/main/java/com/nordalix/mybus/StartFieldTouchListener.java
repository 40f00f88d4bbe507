package com.nordalix.mybus;

import android.view.MotionEvent;
import android.view.View;

/**
 * Gives focus to the start field on every touch of the attached view. It returns false so the
 * touch still reaches the view's own handling.
 */
class StartFieldTouchListener implements View.OnTouchListener
{
	StartFieldTouchListener(ZhanZhanParamActivity activity)
	{
		this.activity = activity;
	}
	
	public boolean onTouch( final View view, final MotionEvent event )
	{
		activity.startEdit.requestFocus();
		return false;
	}

	final ZhanZhanParamActivity activity;	
}
