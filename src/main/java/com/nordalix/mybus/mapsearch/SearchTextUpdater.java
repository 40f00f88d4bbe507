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
    // Restores the text saved before editing, with the cursor at its end.
    this.activity.searchEdit.setText(this.activity.preEditedText);
    this.activity.moveCursorToEnd(this.activity.searchEdit);
  }
}
