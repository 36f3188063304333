package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Tencent map SDK's icon: a bitmap.
 */
public class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
