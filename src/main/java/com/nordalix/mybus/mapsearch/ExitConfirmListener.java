/*
 * On confirm, opens the main tab host with the extra OpenTabIndex set to -2, then finishes the map
 * search activity.
 */
package com.nordalix.mybus.mapsearch;

import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybus.MainTabHostActivity;

class ExitConfirmListener
  implements DialogInterface.OnClickListener
{
  final MapSearchActivity activity;
  
  ExitConfirmListener(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The parent activity is used as the intent's context when one exists, and the activity itself
    // otherwise.
    Intent localIntent = new Intent(this.activity.getParent() == null ? this.activity : this.activity.getParent(), MainTabHostActivity.class);
    localIntent.addFlags(131072);
    localIntent.putExtra("OpenTabIndex", -2);
    this.activity.startActivity(localIntent);
    this.activity.finish();
  }
}
