/*
 * Collects accelerometer and gyroscope readings into a buffer that callers drain on demand. One
 * shared monitor registers a single listener with the system sensor service. The listener
 * throttles each sensor type, formats the values into a string and posts it to a handler on a
 * worker thread, which adds it to the buffer keyed by sensor type. start must run before getData
 * returns anything, and release drops the buffer so still-queued samples are discarded.
 */
package cn.zenbedex.ecbc.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.zenbedex.ecbc.lifecycle.AppHolder;
import cn.zenbedex.ecbc.lifecycle.ThreadUtils;
import cn.zenbedex.ecbc.encoding.RandomUtils;

import java.util.Map;

public class SensorMonitor {

    private static final int SENSOR_DELAY = SensorManager.SENSOR_DELAY_UI;

    /**
     * The gap in milliseconds that must be exceeded between two forwarded samples of one type:
     * with a last send at 1000, a reading at 1500 is dropped and one at 1501 is sent.
     */
    private static final int MIN_INTERVAL_MS = 500;

    private SensorManager sensorManager;

    private final SensorEventListener listener = new SensorDataListener(this);

    /**
     * Buffer additions run on the worker thread's looper rather than inside the sensor callback.
     */
    final Handler handler = new SensorMessageHandler(this, ThreadUtils.getWorkerThread().getLooper());

    SensorBuffer buffer;

    SensorMonitor() {

    }

    public static SensorMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns null before start or after release; otherwise hands back the buffer's flush result.
     */
    public Map getData() {
        if (buffer == null) {
            return null;
        }
        return buffer.flush();
    }

    private static class InstanceHolder {

        final static SensorMonitor INSTANCE = new SensorMonitor();

        private InstanceHolder() {
        }

    }

    public void start() {
        // Each start makes a fresh buffer, so samples held from an earlier run are lost.
        buffer = new SensorBuffer();
        sensorManager = (SensorManager) AppHolder.getApp().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SENSOR_DELAY);
            sensorManager.registerListener(listener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SENSOR_DELAY);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
            sensorManager = null;
        }
    }

    public void release() {
        stop();
        buffer = null;
    }

    static class SensorMessageHandler extends Handler {

        final SensorMonitor monitor;

        SensorMessageHandler(SensorMonitor monitor, Looper looper) {
            super(looper);
            this.monitor = monitor;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled, matching the listener's messages; arg1 carries the sensor
            // type and obj the formatted string.
            if (msg.what == 0) {
                String sample = (String) msg.obj;
                // Drops samples still queued after release has cleared the buffer.
                if (monitor.buffer != null) {
                    monitor.buffer.add(msg.arg1, sample);
                }
            }
        }
    }

    static class SensorDataListener implements SensorEventListener {

        final SensorMonitor monitor;

        /**
         * Passed to every formatFloats call, so one builder serves both sensor types.
         */
        StringBuilder builder;

        /**
         * Wall-clock times of the last forwarded sample per type; starting at 0 lets each type's
         * first reading through.
         */
        long lastAccelTime;
        long lastGyroTime;

        SensorDataListener(SensorMonitor monitor) {
            this.monitor = monitor;
            this.builder = new StringBuilder();
            this.lastAccelTime = 0;
            this.lastGyroTime = 0;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int arg1) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long timeMs = System.currentTimeMillis();
                // Each type keeps its own window, so an accelerometer sample does not reset the
                // gyroscope's.
                if (timeMs - lastAccelTime > MIN_INTERVAL_MS) {
                    Message message = monitor.handler.obtainMessage(0);
                    message.arg1 = Sensor.TYPE_ACCELEROMETER;
                    message.obj = RandomUtils.formatFloats(timeMs, builder, event.values);
                    monitor.handler.sendMessage(message);
                    lastAccelTime = timeMs;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                long timeMs = System.currentTimeMillis();
                if (timeMs - lastGyroTime > MIN_INTERVAL_MS) {
                    Message message = monitor.handler.obtainMessage(0);
                    message.arg1 = Sensor.TYPE_GYROSCOPE;
                    message.obj = RandomUtils.formatFloats(timeMs, builder, event.values);
                    monitor.handler.sendMessage(message);
                    lastGyroTime = timeMs;
                }
            }
        }
    }
}
