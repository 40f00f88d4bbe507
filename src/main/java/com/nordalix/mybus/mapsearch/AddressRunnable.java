/*
 * Runnable that starts the activity's requestTask on a new background thread each time it runs.
 */
package com.nordalix.mybus.mapsearch;

class AddressRunnable
  implements Runnable
{
  final MapSearchActivity activity;
  
  AddressRunnable(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void run()
  {
    new Thread(this.activity.requestTask).start();
  }
}
