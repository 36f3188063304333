package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

/**
 * Stand-in for the Tencent map SDK's location source: the app hands the map's location layer its fixes.
 */
public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
