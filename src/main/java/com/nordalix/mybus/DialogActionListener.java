/*
 * Dialog button handler whose effect is fixed by the action code given at construction: 0 confirms
 * through the activity, 1 resets it through the static resetAll, and any other value finishes it.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

class DialogActionListener implements DialogInterface.OnClickListener
{
	DialogActionListener(ZhanZhanParamActivity activity,int action)
	{
		 this.activity = activity;
		 
		 this.action   = action;
	}
	
	public void onClick(DialogInterface dialog, int id)
	{
		if( action == 0 )
		{
			activity.confirmAction();
		}
		else if( action == 1 ) //重置
		{
			ZhanZhanParamActivity.resetAll(activity);
		}
		else  //返回
		{
			activity.finish();
		}
	}

	final ZhanZhanParamActivity activity;
	
	private final int action;
}
