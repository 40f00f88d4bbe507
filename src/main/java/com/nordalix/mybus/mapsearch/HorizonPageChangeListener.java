/*
 * Reacts to a swipe to another transfer plan in the pager. Unless that page is already the one
 * shown, it takes the plan's first transfer and first walk-distance entry, resets the cached route
 * state, redraws the map overlays and searches the routes again.
 */
package com.nordalix.mybus.mapsearch;

import android.support.v4.view.ViewPager;

import com.nordalix.mybus.BusProposalResulteActivity;
import com.nordalix.mybus.defines.ScheduleInfo;
import com.nordalix.mybus.defines.TransferInfo;

import java.util.HashMap;
import java.util.Vector;

class HorizonPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final MapSearchActivity activity;
  
  HorizonPageChangeListener(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void onPageScrollStateChanged(int paramInt)
  {
  }

  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  public void onPageSelected(int paramInt)
  {
    if (MapSearchActivity.detailTransferIndex == paramInt)
      return;
    HashMap localHashMap1 = (HashMap)BusProposalResulteActivity.resultList.get(paramInt);
    Vector localVector1 = (Vector)localHashMap1.get("TransferVector");
    this.activity.selectedTransfer = ((TransferInfo)localVector1.elementAt(0));
    Vector localVector2 = (Vector)localHashMap1.get("WalkDistanceVector");
    this.activity.walkDistance = ((ScheduleInfo)localVector2.elementAt(0));
    MapSearchActivity.detailTransferIndex = paramInt;
    // Cached stations, both route slots and walk routes are cleared, and routeType goes back to 1,
    // the value under which RefreshRunnable stores the next station list as mainRoute.
    MapSearchActivity.cachedRouteStations = new Vector();
   this.activity. mainRoute = null;
   this.activity. secondaryRoute = null;
   this.activity. routeType = 1;
   this.activity. walkRoutes = new Vector();

    this.activity.reloadMapOverlays();
     this.activity.searchTransferRoutes();
  }
}
