/*
 * Samples the accelerometer and gyroscope and hands throttled readings to a RecordBuffer on a
 * worker thread. start creates the buffer and registers one listener for both sensors. That
 * listener formats each kept reading into a string and posts it to a Handler on the worker looper,
 * which passes it with the sensor type to the buffer's onData. stop unregisters the listener and
 * drops the buffer, after which getRecords returns null and messages still queued are ignored.
 */
package cn.zenbedex.mobprobe.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.zenbedex.mobprobe.app.ApplicationHolder;
import cn.zenbedex.mobprobe.app.ThreadHelper;
import cn.zenbedex.mobprobe.util.DecryptUtils;
import cn.zenbedex.mobprobe.util.FormatUtils;

import java.util.Map;

import org.json.JSONArray;

public class SensorCollector {
    private static final int MIN_INTERVAL_MS = 200;
    /**
     * Only a rate hint to registerListener; the platform decides the real delivery rate, so
     * readings are throttled again in the listener.
     */
    private static final int SENSOR_DELAY = SensorManager.SENSOR_DELAY_UI;
    private SensorManager sensorManager;
    private final SensorEventListener sensorListener = new SensorListener(this);
    /**
     * Bound to the worker looper in the constructor, so every onData call runs on that thread.
     */
    final Handler handler;
    /**
     * Set by start and nulled by stop; handleMessage checks for null because messages can still
     * arrive after stop.
     */
    RecordBuffer recordBuffer;

    private SensorCollector() {
        this.handler = new CollectorHandler(this, ThreadHelper.getWorkerThread().getLooper());
    }


    public static SensorCollector getInstance() {
        return Holder.INSTANCE;
    }

    static class CollectorHandler extends Handler {
        final SensorCollector collector;

        CollectorHandler(SensorCollector collector, Looper looper) {
            super(looper);
            this.collector = collector;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String data = (String) msg.obj;
                if (this.collector.recordBuffer != null) {
                    this.collector.recordBuffer.onData(msg.arg1, data);
                }
            }
        }
    }

    private static class Holder {
        static final SensorCollector INSTANCE = new SensorCollector();
    }

    static class SensorListener implements SensorEventListener {
        final SensorCollector collector;
        StringBuilder builder;
        long lastAccelTime;
        long lastGyroTime;

        SensorListener(SensorCollector collector) {
            this.collector = collector;
            this.builder = new StringBuilder();
            this.lastAccelTime = 0L;
            this.lastGyroTime = 0L;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            long processTicks;
            Message msg;
            // Type 1 is Android's accelerometer constant and 4 the gyroscope constant; each type
            // has its own last-sent time, so one does not throttle the other.
            if (event.sensor.getType() == 1) {

                processTicks = System.currentTimeMillis();
                // A reading is sent only when more than 200 ms have passed since the last one sent
                // of that type: with the last sent at 1000, a reading at 1200 is dropped, and one
                // at 1201 is sent and becomes the new mark.
                if (processTicks - this.lastAccelTime > (long) MIN_INTERVAL_MS) {
                    msg = this.collector.handler.obtainMessage(0);
                    msg.arg1 = 1;
                    // The same StringBuilder is passed to every joinValues call, for both sensor
                    // types.
                    msg.obj = FormatUtils.joinValues(processTicks, this.builder, event.values);
                    this.collector.handler.sendMessage(msg);
                    this.lastAccelTime = processTicks;
                }
            } else if (event.sensor.getType() == 4) {
                processTicks = System.currentTimeMillis();
                if (processTicks - this.lastGyroTime > (long) MIN_INTERVAL_MS) {
                    msg = this.collector.handler.obtainMessage(0);
                    msg.arg1 = 4;
                    msg.obj = FormatUtils.joinValues(processTicks, this.builder, event.values);
                    this.collector.handler.sendMessage(msg);
                    this.lastGyroTime = processTicks;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    public void stop() {
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this.sensorListener);
            this.sensorManager = null;
        }

        this.recordBuffer = null;
    }

    /**
     * A fresh buffer replaces any earlier one; if no SensorManager is returned, nothing is
     * registered.
     */
    public void start() {
        this.recordBuffer = new RecordBuffer();
        this.sensorManager = (SensorManager) ApplicationHolder.getApplication().getSystemService(DecryptUtils.dd("c2Vuc29y"));
        if (this.sensorManager != null) {
            this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(1), SENSOR_DELAY);
            this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(4), SENSOR_DELAY);
        }
    }

    public void clearRecords() {
        if (this.recordBuffer != null) {
            this.recordBuffer.clear();
        }

    }

    /**
     * Null before start or after stop; otherwise whatever drain returns.
     */
    public Map<String, JSONArray> getRecords() {
        return this.recordBuffer == null ? null : this.recordBuffer.drain();
    }
}
