package com.nordalix.mybus;

import android.content.DialogInterface;

/**
 * Dialog button handler that only sets the activity's cancelled flag and leaves the activity open;
 * a running QueryStationThread then skips its handler message.
 */
class CancelFlagListener implements DialogInterface.OnClickListener
{
	CancelFlagListener(ZhanZhanParamActivity activity)
	{
		 this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int id)
	{
		 activity.cancelled = true;
	}

	final ZhanZhanParamActivity activity;
}
