/*
 * Accept button of the reward prompt. It opens the coupon activity with the current bus line's
 * name as the line_name extra, then finishes the station board so it is left off the back stack.
 */
package com.nordalix.mybus.zuoche;

import android.content.DialogInterface;
import android.content.Intent;

class OpenCouponClickListener implements DialogInterface.OnClickListener
{
	final ArrivalHandler handler ;

	OpenCouponClickListener( ArrivalHandler handler )
	{
		super();

		this.handler = handler ;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		Intent intent = new Intent(handler.activity,ZuoCheDianZiQuanActivity.class);
		intent.putExtra("line_name", handler.activity.busLine.getName());
		handler.activity.startActivity(intent);
		handler.activity.finish();
	}
}
