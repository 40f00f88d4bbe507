// Stand-in for the AMap SDK's marker image: a bitmap, or a drawable resource read when drawn.
package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The image, decoded from its resource on first use; null when there is none. */
    public Bitmap getBitmap(Resources res) {
        if (bitmap == null && resourceId != 0 && res != null) {
            try {
                bitmap = BitmapFactory.decodeResource(res, resourceId);
            } catch (RuntimeException e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
