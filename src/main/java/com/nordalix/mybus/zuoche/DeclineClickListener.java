/*
 * Decline button of the reward prompt. It closes the station board owned by the arrival handler.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;

class DeclineClickListener implements DialogInterface.OnClickListener
{
	final ArrivalHandler handler ;

	DeclineClickListener( ArrivalHandler handler )
	{
		super();

		this.handler = handler ;
	} 

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		handler.activity.finish();
	}
}
