/*
 * Handles a tap on a search result row or on its type icon. The name, address and coordinates are
 * read back from the row's views, not from the data map. Tapping the icon of a row labelled 公交站
 * opens that stop's route result. Any other tap saves the name to POI history, either sets
 * SearchState and the map target or returns the name with its coordinates, and closes the
 * activity.
 */
package com.nordalix.mybus.mapsearch;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.LineDetail2;
import com.nordalix.mybus.history.HistoryItem;
import com.nordalix.mybus.history.HistoryStore;

import java.util.Map;

class PoiSuggestionClickListener
  implements View.OnClickListener
{
  private final Map data;
  final PoiSearchActivity.ResultAdapter owner;
  private final PoiSearchActivity.ResultAdapter.ResultViewHolder viewHolder;

  PoiSuggestionClickListener(PoiSearchActivity.ResultAdapter resultAdapter, PoiSearchActivity.ResultAdapter.ResultViewHolder paramss, Map paramMap)
  {
    
    this.owner = resultAdapter;
    this.viewHolder = paramss;
    this.data = paramMap;
  }

  public void onClick(View paramView)
  {
    String name = viewHolder.nameView.getText().toString();
    String address = viewHolder.addressView.getText().toString();
    boolean isBusStop = viewHolder.typeView.getText().toString().equals("公交站");
    TextView rLatText = viewHolder.latView;
    TextView rLngText = viewHolder.lngView;
    // The result dialog is dismissed before either branch, so it is gone even when the route
    // screen opens.
    owner.activity.resultDialog.dismiss();
    if ((paramView == viewHolder.typeImage) && (isBusStop))
    {
      AppConfig.openRouteResult(owner.activity, name, false);
      owner.activity.finish();
    }
    else
    {
      HistoryItem localHistoryItem = new HistoryItem();
      localHistoryItem.setUrl(name);

      // Only the name goes into history; address and coordinates are not stored with it.
      HistoryStore.add(owner.context, localHistoryItem, HistoryStore.POI_HISTORY);
      if (owner.activity.openAfterClick)
      {
             SearchState.selectedName = name;
             SearchState.selectedAddress = address;
             SearchState.selectedLat = rLatText.getText().toString();
             SearchState.selectedLng = rLngText.getText().toString();
             // The default POI applies unless the row's map holds a LineDetail2 (a bus stop) under "Merchant".
             SearchState.selectedMerchant = AppConfig.getDefaultPoi();
        
             try
           {
               Object object = data.get("Merchant");
               if (object != null)
                    SearchState.selectedMerchant =  (LineDetail2)object;
           }   
           catch (Exception localException)
           {
               
           }
            // The target point uses the same view text as SearchState.selectedLat and selectedLng.
            MapSearchActivity.targetLat = rLatText.getText().toString();
            MapSearchActivity.targetLng = rLngText.getText().toString();
            MapSearchActivity.hasTarget = true;
            Intent localIntent = new Intent();
            localIntent.putExtra("TextSelected", name);
            owner.activity.setResult(-1, localIntent);
             owner.activity.finish();
            // Returning here skips the plain result intent below, which serves only callers that
            // did not set openAfterClick.
            return;
      }

      Intent localIntent = new Intent();
      localIntent.putExtra("TextSelected", name);
      localIntent.putExtra("Lat", rLatText.getText().toString());
      localIntent.putExtra("Lng", rLngText.getText().toString());
      owner.activity.setResult(-1, localIntent);
       owner.activity.finish();

       
    }
  }
}
