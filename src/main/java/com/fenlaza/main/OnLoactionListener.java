/*
 * Callback that hands over a TencentLocation once a location lookup succeeds.
 */
package com.fenlaza.main;

import com.tencent.map.geolocation.TencentLocation;

public interface OnLoactionListener {
    void onSucceed(TencentLocation location);
}
