/*
 * Click handler that turns the map back to north. It rebuilds the current camera position with the
 * same target, zoom and tilt but a bearing of 0, moves the camera there, and then asks the
 * activity to update its compass to match.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;

class CompassClickListener
  implements View.OnClickListener
{
  final MapSearchActivity activity;
  
  CompassClickListener(MapSearchActivity mapSearchActivity)
  {
    
    this.activity = mapSearchActivity;
  }

  public void onClick(View paramView)
  {
    CameraUpdate localCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(this.activity.aMap.getCameraPosition().target, this.activity.aMap
        .getCameraPosition().zoom, this.activity.aMap.getCameraPosition().tilt, 0.0F));
    this.activity.aMap.moveCamera(localCameraUpdate);
    this.activity.updateCompass();
  }
}
