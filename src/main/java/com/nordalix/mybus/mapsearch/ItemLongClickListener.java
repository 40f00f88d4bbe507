/*
 * Answers every long click with false, which tells Android the event was not consumed, so other
 * long-press handling on the view can still run.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final PoiSearchActivity activity;

  ItemLongClickListener(PoiSearchActivity activity)
  {
    this.activity = activity;
  }

  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    return false;
  }
}
