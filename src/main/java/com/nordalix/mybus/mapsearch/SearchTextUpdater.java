package com.nordalix.mybus.mapsearch;

class SearchTextUpdater implements Runnable
{
  final PoiSearchActivity activity;

  SearchTextUpdater(PoiSearchActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    // Restores the text saved before editing, then rebinds the page buttons to the field.
    this.activity.searchEdit.setText(this.activity.preEditedText);
    this.activity.bindPageButtons(this.activity.searchEdit);
  }
}
