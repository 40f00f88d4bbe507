/*
 * Turns the bytes of a finished station-list request into a StopGroup, named after the queried
 * route and coded with its end stop. The group is cached and stored as the main or secondary route
 * according to routeType. For a transfer plan it then chains a second request, so two runs fill
 * both routes in order.
 */
package com.nordalix.mybus.mapsearch;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.StopGroup;
import com.nordalix.mybus.defines.StopPointList;

/**
 * Applies a station-list response with request code 26 to the map; any other code does nothing.
 */
class RefreshRunnable
  implements Runnable
{
  final MapSearchActivity activity;
  
  RefreshRunnable(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void run()
  {
    try
    {
      if (this.activity.responseType == 26)
      {
        // An empty or null response adds no group but still redraws the map and may start the
        // second request.
        if ((activity.responseData != null) && (activity.responseData.length != 0))
        {
          StopPointList localStopPointList = StopPointList.fromBytes(this.activity.responseData);
          StopGroup localStopGroup = new StopGroup();
          localStopGroup.setName(this.activity.queryParam.getRouteName());
          localStopGroup.setCode(this.activity.queryParam.getEndStop());
          localStopGroup.setPoints(localStopPointList.getPoints());
          MapSearchActivity.cachedRouteStations.addElement(localStopGroup);
          // routeType 1 fills mainRoute and 2 fills secondaryRoute; any other value only caches
          // the group.
          if (this.activity.routeType == 1)
            this.activity.mainRoute = localStopGroup;
          else if (this.activity.routeType == 2)
            this.activity.secondaryRoute = localStopGroup;
        }
        
        if (this.activity.mapLoaded)
          this.activity.reloadMapOverlays();
        
        // a transfer route also needs the stations of its second line
        if ((this.activity.selectedTransfer != null)
            && (this.activity.selectedTransfer.getTransferType() == 1)
            && (this.activity.routeType == 1))
        {
          // Switching to 2 before requesting means the next run stores into secondaryRoute and
          // does not request again, since the check needs routeType 1.
          this.activity.routeType = 2;
          this.activity.requestRouteStations(
              AppConfig.getSecondRouteName(this.activity.selectedTransfer),
              this.activity.selectedTransfer.getSecondRoute());
        }
      }
    }
    catch (Exception localException)
    {
    }
  }
}
