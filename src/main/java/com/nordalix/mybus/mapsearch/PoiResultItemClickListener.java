/*
 * Click handler for one row of the history list. It reads the row's map at the stored position
 * and, by the kind marker in its HistoryItem url, builds the activity result. Route rows return
 * route, direction and end station; station rows open the route result or return the name; any
 * other row is a place, either stored in SearchState and the map target or returned with its
 * coordinates. Unless listType is 1, a new history entry is saved, and the activity finishes.
 */
package com.nordalix.mybus.mapsearch;

import android.content.Intent;
import android.view.View;

import com.nordalix.mybus.RouteParamActivity;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.LineDetail;
import com.nordalix.mybus.defines.LineDetail2;
import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistoryStore;

import java.util.Map;

class PoiResultItemClickListener
  implements View.OnClickListener
{
  private final int position;
  final PoiSearchActivity.HistoryAdapter owner;

  PoiResultItemClickListener(PoiSearchActivity.HistoryAdapter historyAdapter, int paramInt)
  {
    
    this.owner = historyAdapter;
    this.position = paramInt;
  }

  public void onClick(View paramView)
  {
    try
    {
      // position is fixed when the listener is built, so it must still index the same row of
      // historyItems at click time; any exception below is only printed.
      Map map = (Map)owner.activity.historyItems.get(position);
      HistoryItem item = (HistoryItem)map.get("RowItem");
      HistoryItem historyItem = new HistoryItem();

      // The url field holds a kind marker here: "RouteType", "StationType", or anything else for a
      // place row.
      if (item.getUrl().equals("RouteType"))
      {
           LineDetail localBusLineVer2 = (LineDetail)map.get("BusLineVer2");
           // The new history entry copies remark, ticket price and phone into url, title and end
           // station, the same three values returned in the intent.
           historyItem.setUrl(localBusLineVer2.getRemark());
           historyItem.setTitle(localBusLineVer2.getTicketPrice());
           historyItem.setEndStation(localBusLineVer2.getPhone());
           if (owner.activity.openAfterClick)
            RouteParamActivity.openStationsResult(owner.activity,
                localBusLineVer2, true);
           // Even when the stations screen was opened above, the result intent is still set.
           Intent localIntent = new Intent();
           localIntent.putExtra("RouteSelected", localBusLineVer2.getRemark());
           localIntent.putExtra("FangXiang", localBusLineVer2.getTicketPrice());
           localIntent.putExtra("EndStation",localBusLineVer2.getPhone());
           owner.activity.setResult(-1, localIntent);
        
      }
      else if (item.getUrl().equals("StationType"))
      {
           historyItem.setUrl(item.getTitle());
           if (owner. activity.openAfterClick)
          {
            AppConfig.openRouteResult(owner.activity, item.getTitle(), false);
           }
           else
          {
                Intent localIntent = new Intent();
                localIntent.putExtra("TextSelected", item.getTitle());
                localIntent.putExtra("Lat", "");
                localIntent.putExtra("Lng", "");
                owner.activity.setResult(-1, localIntent);
            }
         
      }
      else
      {
          historyItem.setUrl(item.getTitle());
          if (owner.activity.openAfterClick)
          {
                  // A place row keeps its address in startStation and its coordinates in busNo and
                  // lineName, which are copied into SearchState and the map target.
                  SearchState.selectedName = item.getTitle();
                  SearchState.selectedAddress = item.getStartStation();
                  SearchState.selectedLat = item.getBusNo();
                  SearchState.selectedLng = item.getLineName();
                  SearchState.selectedMerchant = AppConfig.convertHistoryToPoi(item);
               // A LineDetail2 (a bus stop) stored under "Merchant" replaces the converted one; if the cast
               // fails, the converted value stays.
               try
               {
                      Object object = map.get("Merchant");
                      if (object != null)
                           SearchState.selectedMerchant =  (LineDetail2)object;
                  
                  
               }   
               catch (Exception localException)
               {
                 
               }
                MapSearchActivity.targetLat = item.getBusNo();
                MapSearchActivity.targetLng = item.getLineName();
                MapSearchActivity.hasTarget = true;
                Intent localIntent = new Intent();
                localIntent.putExtra("TextSelected", item.getTitle());
                owner.activity.setResult(-1, localIntent);
            }
          else 
          {
              Intent localIntent = new Intent();
              localIntent.putExtra("TextSelected", item.getTitle());
              localIntent.putExtra("Lat", item.getBusNo());
              localIntent.putExtra("Lng", item.getLineName());
                owner.activity.setResult(-1, localIntent);
          }
       
      }
      // listType 1 skips saving; for other types the entry built above goes into the POI history
      // before the activity finishes.
      if (owner. activity.listType != 1)
        HistoryStore.add(owner.context, historyItem, HistoryStore.POI_HISTORY);
       owner.activity.finish();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
