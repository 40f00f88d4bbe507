package com.nordalix.mybus;

import android.content.DialogInterface;

/**
 * Dialog button handler that raises the activity's cancelled flag and then finishes it, so a
 * running QueryStationThread skips posting its result.
 */
class CancelAndFinishListener implements DialogInterface.OnClickListener
{
	CancelAndFinishListener(ZhanZhanParamActivity activity)
	{
		 this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int id)
	{
		activity.cancelled = true;

		activity.finish();
	}

	final ZhanZhanParamActivity activity;
}
