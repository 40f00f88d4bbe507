/*
 * Sends the request after the user confirms. It clears the cancelled flag, wraps the schedule's id
 * as a station name in a request with code 160, stores that request on the activity and starts it,
 * then shows the submitting text.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybusfj.R;

class SubmitConfirmListener implements DialogInterface.OnClickListener
{
	SubmitConfirmListener(ZhanZhanParamActivity activity)
	{
		 this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int id)
	{
		// Cleared first so a cancel left over from an earlier dialog does not carry into this
		// request.
		activity.cancelled = false;

		StationInfo stationInfo = new StationInfo();

		stationInfo.setName(activity.schedule.getId());
		
  	    activity.submitRequest = new HttpRequest(AppConfig.cityServerUrl,160,stationInfo,activity);
  	    
  	    activity.startSubmitRequest();

  	    activity.setBusy(false,activity.getResources().getString(R.string.is_submiting_data));
	}

	final ZhanZhanParamActivity activity;
}
