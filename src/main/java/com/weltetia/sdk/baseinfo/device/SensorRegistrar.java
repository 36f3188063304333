/*
 * Registers one listener on every sensor of each requested type and returns a Runnable that
 * removes that listener from the same SensorManager. Callers keep the task and run it to stop
 * sensor delivery.
 */
package com.weltetia.sdk.baseinfo.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jd.android.sdk.coreinfo.util.Logger;

import java.util.List;

public final class SensorRegistrar {

    public static SensorUnregisterTask registerSensorListener(Context context, int samplingPeriodUs, SensorEventListener listener, int... sensorType) {
        Logger.d("BaseInfo", "registerSensorListener " + listener);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        try {
            if (sensorManager != null) {
                // A type may map to several sensors or to none, and an empty sensorType array
                // registers nothing.
                for (int type : sensorType) {
                    List<Sensor> listSensor = sensorManager.getSensorList(type);
                    for (Sensor sensor : listSensor) {
                        Logger.d("BaseInfo", listSensor.size() + " sensor in type " + type + " list: " + sensor);
                        sensorManager.registerListener(listener, sensor, samplingPeriodUs);
                    }
                }
            } else {
                Logger.d("BaseInfo", "no SensorManager found");
            }
        } catch (Throwable e) {
            // ignore
        }
        // The task is returned even when sensorManager is null or registration threw, so callers
        // can always run it.
        return new SensorUnregisterTask(sensorManager, listener);
    }
}
