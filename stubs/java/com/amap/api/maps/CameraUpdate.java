// Stand-in for the AMap SDK's camera change, applied by AMap.moveCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /** The camera after this change, from the camera before it. */
    abstract CameraPosition apply(CameraPosition current);
}
