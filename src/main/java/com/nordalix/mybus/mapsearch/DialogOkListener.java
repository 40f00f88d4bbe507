/*
 * Marks the PoiSearchActivity search as aborted on a dialog click, which BusLineLoader and
 * SearchDelayThread check before reporting results.
 */
package com.nordalix.mybus.mapsearch;

import android.content.DialogInterface;

class DialogOkListener
  implements DialogInterface.OnClickListener
{
  final PoiSearchActivity activity;

  DialogOkListener(PoiSearchActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.searchAborted = true;
  }
}
