package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for the Tencent map SDK's style of the location layer.
 */
public class MyLocationStyle {
    private BitmapDescriptor icon;

    public MyLocationStyle icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle fillColor(int color) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
