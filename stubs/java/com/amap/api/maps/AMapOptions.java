// Stand-in for the AMap SDK's map settings (gestures on or off).
package com.amap.api.maps;

public class AMapOptions {
    private boolean scrollGestures = true;
    private boolean tiltGestures = true;
    private boolean zoomGestures = true;

    /**
     * Stored only; unlike the SDK, no map reads these flags.
     */
    public AMapOptions scrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        return this;
    }

    public AMapOptions tiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
        return this;
    }

    public AMapOptions zoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        return this;
    }
}
