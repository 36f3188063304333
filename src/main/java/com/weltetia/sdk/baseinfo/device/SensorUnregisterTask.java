/*
 * Runnable that detaches one listener from the SensorManager it was registered with by
 * SensorRegistrar.
 */
package com.weltetia.sdk.baseinfo.device;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jd.android.sdk.coreinfo.util.Logger;

public final class SensorUnregisterTask implements Runnable {

    public final SensorManager sensorManager;

    public final SensorEventListener listener;

    public SensorUnregisterTask(SensorManager sensorManager, SensorEventListener listener) {
        this.sensorManager = sensorManager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            if (sensorManager != null) {
                // Calling unregisterListener without a sensor argument removes the listener from
                // every sensor at once, covering all registered types; any exception here is
                // swallowed.
                sensorManager.unregisterListener(listener);
            }
            Logger.d("BaseInfo", "unregisterSensorListener " + listener);
        } catch (Throwable e) {
            // ignore
        }
    }
}
