/*
 * Starts a search when the editor action ID is 0; returning false in every case leaves the event
 * to the widget's default handling.
 */
package com.nordalix.mybus.mapsearch;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener
{
  final PoiSearchActivity activity;

  SearchActionListener(PoiSearchActivity activity)
  {
    this.activity = activity;
  }

  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    if (actionId == 0)
    {
      this.activity.startSearch();
      return false;
    }
    return false;
  }
}
