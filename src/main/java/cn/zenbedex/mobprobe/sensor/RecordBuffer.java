/*
 * Buffers accelerometer samples and records of type RECORD_TYPE parsed from delimited strings,
 * skipping any whose timestamp matches one already in that kind's list, and hands them out as two
 * JSONArrays. The enabled flag picks the storage: while it is false, each kind goes to its own
 * unbounded list; once clear sets it true, both kinds share one bounded pending queue that drops
 * its oldest item first. drain converts and empties whichever storage the current mode uses and
 * returns both arrays under fixed keys.
 */
package cn.zenbedex.mobprobe.sensor;

import android.hardware.Sensor;

import cn.zenbedex.mobprobe.util.DecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordBuffer {

    private static final int MAX_PENDING = 100;
    private static final int RECORD_TYPE = 4;

    private final List<MotionSample> motionSamples = new ArrayList<MotionSample>();
    private final List<SensorRecord> sensorRecords = new ArrayList<SensorRecord>();
    private final LinkedList<Object> pending = new LinkedList<Object>();
    /**
     * Starts false, and only clear sets it, always to true, so the mode switches at most once.
     */
    private volatile boolean enabled;

    private void addPending(Object item) {
        // Checked before adding, so the queue holds up to 101 items: at 101, the oldest is removed
        // and the new one brings the size back to 101.
        if (pending.size() > MAX_PENDING) {
            pending.removeFirst();
        }
        pending.add(item);
    }

    private boolean containsRecord(SensorRecord record) {
        for (SensorRecord item : sensorRecords) {
            // Only timestamps are compared, so a record with the same time but different values
            // counts as a duplicate.
            if (item.getTimestamp() == record.getTimestamp()) {
                return true;
            }
        }
        return false;
    }

    private boolean containsSample(MotionSample sample) {
        for (MotionSample item : motionSamples) {
            if (item.getTimestamp() == sample.getTimestamp()) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        this.pending.clear();
        this.motionSamples.clear();
        this.sensorRecords.clear();
        this.enabled = true;
    }

    public Map<String, JSONArray> drain() {
        Map<String, JSONArray> result = new HashMap<String, JSONArray>(2);
        JSONArray motions = new JSONArray();
        JSONArray records = new JSONArray();
        if (this.enabled) {
            // In this mode every pending item, of either kind, goes into the first array
            for (Object item : this.pending) {
                JSONObject json;
                if (item instanceof MotionSample) {
                    json = ((MotionSample) item).toJson();
                } else if (item instanceof SensorRecord) {
                    json = ((SensorRecord) item).toJson();
                } else {
                    continue;
                }
                motions.put(json);
            }
            this.pending.clear();
        } else {
            // In list mode the two kinds go to separate arrays, and both lists are emptied.
            for (MotionSample item : motionSamples) {
                motions.put(item.toJson());
            }
            this.motionSamples.clear();
            for (SensorRecord item : sensorRecords) {
                records.put(item.toJson());
            }
            this.sensorRecords.clear();
        }
        result.put(DecryptUtils.dd("YWNj"), motions);
        result.put(DecryptUtils.dd("Z3ly"), records);
        return result;
    }

    public void onData(int sensorType, String data) {
        String[] array = data.split(DecryptUtils.dd("Jg=="));
        // Input with fewer than four fields is dropped without any error.
        if (array.length < 4) {
            return;
        }
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            MotionSample sample = new MotionSample(array);
            if (containsSample(sample)) {
                return;
            }
            if (this.enabled) {
                addPending(sample);
            } else {
                this.motionSamples.add(sample);
            }
        } else if (sensorType == RECORD_TYPE) {
            SensorRecord record = new SensorRecord(array);
            if (containsRecord(record)) {
                return;
            }
            if (this.enabled) {
                addPending(record);
            } else {
                this.sensorRecords.add(record);
            }
        }
    }
}
