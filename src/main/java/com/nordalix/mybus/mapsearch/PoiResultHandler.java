/*
 * Handles a finished POI search message: only messages with arg1 equal to 0 are acted on. It
 * closes the loading dialog, then either shows a toast and rebinds the page buttons when the
 * results are null or empty, or opens the result dialog.
 */
package com.nordalix.mybus.mapsearch;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PoiResultHandler extends Handler
{
  final PoiSearchActivity activity;
  
  PoiResultHandler(PoiSearchActivity poiSearchActivity)
  {
    
    this.activity = poiSearchActivity;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.arg1)
    {
    default:
      return;
    case 0:
      break;
    }
   activity.loadingDialog.dismiss();
   if ((PoiSearchActivity.searchResults == null) || (PoiSearchActivity.searchResults.size() == 0))
   {
     Toast.makeText(activity, "没有找到相关信息点", 1).show();
     if (activity.resultDialogView != null)
       activity.bindPageButtons(activity.resultDialogView);
     return;
   }
    activity.showSearchResultDialog();
  }
}
