package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's fix (a device service that cannot run here): one location.
 */
public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    String getProvider();

}
