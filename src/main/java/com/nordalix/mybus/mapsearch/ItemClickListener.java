/*
 * Receives item clicks from an adapter view for PoiSearchActivity; a click leaves both the list
 * and the activity unchanged.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final PoiSearchActivity activity;

  ItemClickListener(PoiSearchActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
  }
}
