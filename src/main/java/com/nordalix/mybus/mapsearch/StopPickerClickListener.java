/*
 * Opens a popup list of station names titled "请选择车站", with only the currently selected station
 * index checked. selectionMode is set to 0 before the popup is built. The activity is passed to
 * ActionPopupWindow both as context and as its second argument, and the popup is shown at gravity
 * 81 over the window of the nearby screen's top layout.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;

import com.nordalix.mybusfj.R;
import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.ActionPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class StopPickerClickListener
  implements View.OnClickListener
{
  final NearByActivity activity;
  
  StopPickerClickListener(NearByActivity nearByActivity)
  {
    
    this.activity = nearByActivity;
  }

  public void onClick(View paramView)
  {
    activity.selectionMode = 0;
    List<Integer> localList = new ArrayList<Integer>();
    localList.add(Integer.valueOf(activity.selectedStationIndex));
    List<Map<String, Object>> localList2 = AppConfig.buildCheckItemsFromVector(activity.stationNames, localList, true);
    ActionPopupWindow localActionPopupWindow = new ActionPopupWindow(activity, activity, localList2, "请选择车站", false, "", "", 16);
    localActionPopupWindow.showAtLocation((View) activity.findViewById(R.id.RelativeLayout_poi_nearby_top), 81, 0, 0);
  }
}
