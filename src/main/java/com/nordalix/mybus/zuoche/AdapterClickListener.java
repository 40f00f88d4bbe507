/*
 * Handles a tap on one route row. Users with no stored phone value are sent to registration.
 * Everyone else opens the stations for this row's position, through the adapter's activity.
 */
package com.nordalix.mybus.zuoche;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;

class AdapterClickListener implements View.OnClickListener 
{
	final ZuoCheJiangLiActivity.RouteAdapter adapter;
	
	private final int position ;	
	
	AdapterClickListener( ZuoCheJiangLiActivity.RouteAdapter adapter, int position ) 
	{
		super();
		
		this.adapter = adapter;
		this.position = position ;
	}
	
	@Override
	public void onClick(View v) {
 	
		if ( ! HttpRequest.hasPhoneValue())
		{
			AppConfig.openRegisterActivity(adapter.activity);
		}
		else {
			adapter.activity.openRouteStations( position );
	 	}
	}

}
