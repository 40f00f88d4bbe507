/*
 * Background thread that sends requestData as a station name in a request with code 162 and parses
 * the reply into a RouteDetailList. It stores the list's first detail, title and subtitle on the
 * activity. It posts message 10 to the activity's handler when a reply arrives and parses, or 11
 * otherwise, unless the activity's cancelled flag is set, and it clears that flag afterwards.
 */
package com.nordalix.mybus;

import android.os.Message;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.RouteDetail;
import com.nordalix.mybus.defines.RouteDetailList;
import com.nordalix.mybus.defines.StationInfo;
import com.nordalix.mybus.net.HttpRequest;

class QueryStationThread extends Thread
{
	 QueryStationThread(ZhanZhanParamActivity activity,String requestData)
	 {
		 this.activity    = activity;
		 this.requestData = requestData;
	 }
	 
	 public void run()
	 {
		  // Starts as the failure code; only a non-null reply that parses changes it to 10.
		  int msgType = 11;
		  
		  try
		  {
			  StationInfo st = new StationInfo();
			  
			  st.setName(requestData);
	        
		      HttpRequest request = new HttpRequest(AppConfig.cityServerUrl,162,st,null);

		      byte result[] = request.performRequest();
			  
			  if( result != null )
			  {
				  // Parse errors are caught below, leave msgType at 11 and are not logged.
				  RouteDetailList scheduleList = RouteDetailList.fromBytes(result);
				       
			      // An empty detail list still counts as success but keeps the schedule the
			      // activity already had.
			      if( scheduleList.getDetails().size() > 0 )
			      {
	                  activity.schedule = (RouteDetail) scheduleList.getDetails().elementAt(0);
			      }
	                  
	              activity.title    = scheduleList.getTitle();
	              activity.subtitle = scheduleList.getSubtitle();
			      
			      msgType = 10;
			      
				  // Returning here still runs the finally block, which posts the message.
				  return;
			  }
		  }
		  catch( Exception ex )
		  {

		  }
		  finally
		  {
			  // The flag is cleared on every run, so one cancel suppresses only one result
			  // message.
			  if( ! activity.cancelled )
			  {
			      Message msg = activity.handler.obtainMessage(msgType);
	              activity.handler.sendMessage(msg);
			  }
			  
			  activity.cancelled = false;
		  }
	 }
	 
	 final ZhanZhanParamActivity activity;
	 
	 private final String requestData;
}
