/*
 * A tap on the route image opens its click URL through NotifyBanner. When that URL is null or
 * empty, the tap does nothing.
 */
package com.nordalix.mybus.zuoche;

import android.view.View;

import com.nordalix.mybus.defines.NotifyBanner;

class RouteClickListener implements View.OnClickListener
{
	final ZuoCheZhanPaiActivity activity;
	
	RouteClickListener( ZuoCheZhanPaiActivity activity )
	{
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if ( activity.clickUrl != null && ! activity.clickUrl.equals( "" ))
		{
			NotifyBanner.openUrl(activity, activity.clickUrl);
		}
	}
}
