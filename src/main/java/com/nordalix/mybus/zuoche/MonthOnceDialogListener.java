/*
 * Dialog button listener that takes no action on click; showJiangLiDialog uses it while this
 * month's reward is not recorded.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class MonthOnceDialogListener implements DialogInterface.OnClickListener
{

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
