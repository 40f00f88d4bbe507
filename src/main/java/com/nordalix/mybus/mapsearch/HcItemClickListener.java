/*
 * Finds which transfer row in hcListViews was clicked and, if the entry at the same index in the
 * shared result list is non-null, records that index and opens the transfer's details.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;

import com.nordalix.mybus.BusProposalResulteActivity;

import java.util.HashMap;

class HcItemClickListener
  implements View.OnClickListener
{
  final MapSearchActivity activity;
  
  HcItemClickListener(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void onClick(View paramView)
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.activity.hcListViews.size())
        return;
      // Views are compared by reference, so only the exact view objects stored in hcListViews can
      // match.
      if (paramView != this.activity.hcListViews.get(i))
        continue;

      HashMap localHashMap = (HashMap)BusProposalResulteActivity.resultList.get(i);
      if (localHashMap != null)
      {
        MapSearchActivity.detailTransferIndex = i;
        this.activity.openTransferDetail(localHashMap);
      }
      return;
    }
  }
}
