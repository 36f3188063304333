/*
 * Gathers six kinds of behaviour records into in-memory lists and turns each list into a JSONArray
 * by calling each element's toJson. Motion samples, sensor readings and code-time records share
 * one cap of 300 accepted items, checked by canAdd. Snapshots, markers and label pairs have no
 * cap. Motion samples and sensor readings are also skipped when one matching by sameAs is already
 * stored. The shared instance comes from SingletonHolder, and no method here synchronises access
 * to the lists.
 */
package cn.zenbedex.ecbc.MetricsFactory;

import cn.zenbedex.ecbc.record.CodeTimeRecord;
import cn.zenbedex.ecbc.record.CodeTimeSnapshot;
import cn.zenbedex.ecbc.record.LabelPairRecord;
import cn.zenbedex.ecbc.record.SensorReading;
import cn.zenbedex.ecbc.record.MotionSample;
import cn.zenbedex.ecbc.record.CodeTimeMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 此类是所有行为数据的收集类
 */


public class RecordCollector {

    /**
     * Limits the sum of the three counters, not the size of any one list.
     */
    private static final int MAX_RECORDS = 300;
    private List codeTimeSnapshots;
    private List motionSamples;
    private List sensorReadings;
    private List codeTimeRecords;
    private List labelPairRecords;
    private List codeTimeMarkers;
    /**
     * The counters grow only in the capped add methods and go back to zero only in reset().
     * clear() empties the lists but keeps the counters, so the cap still applies after a clear.
     */
    private int codeTimeRecordCount;
    private int sensorReadingCount;
    private int motionSampleCount;

    /**
     * Matches with sameAs rather than equals, scanning the whole list on each add.
     */
    private boolean contains(MotionSample sample) {
        Iterator iterator = this.motionSamples.iterator();

        while (iterator.hasNext()) {
            MotionSample s = (MotionSample) iterator.next();
            if (s.sameAs(sample)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Both accessors return the one instance held by SingletonHolder. The public constructor can
     * still make separate collectors, each with its own lists and counters.
     */
    public static RecordCollector getInstance(){
        return SingletonHolder.INSTANCE;
    }
    public static RecordCollector getSharedInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * The duplicate check runs before the cap check, so a duplicate is neither stored nor counted.
     * For example, 120 readings + 100 records + 79 samples = 299 lets one more item in; at 300,
     * every capped kind is dropped without notice.
     */
    public void add(MotionSample sample) {
        if (!this.contains(sample)) {
            if (this.canAdd()) {
                this.motionSamples.add(sample);
                ++this.motionSampleCount;
            }
        }
    }

    public JSONArray snapshotsToJson() {
        JSONArray array = new JSONArray();
        Iterator iterator = this.codeTimeSnapshots.iterator();

        while (iterator.hasNext()) {
            CodeTimeSnapshot snapshot = (CodeTimeSnapshot) iterator.next();
            array.put(snapshot.toJson());
        }

        return array;
    }

    /**
     * Gives an empty array, never null, when there are no samples.
     */
    public JSONArray motionSamplesToJson() {
        JSONArray array = new JSONArray();
        if (this.motionSamples.size() > 0) {
            Iterator iterator = this.motionSamples.iterator();

            while (iterator.hasNext()) {
                MotionSample sample = (MotionSample) iterator.next();
                array.put(sample.toJson());
            }

            return array;
        } else {
            return array;
        }
    }

    public RecordCollector() {
        this.sensorReadings = new ArrayList();
        this.motionSamples = new ArrayList();
        this.codeTimeRecords = new ArrayList();
        this.codeTimeSnapshots = new ArrayList();
        this.codeTimeMarkers = new ArrayList();
        this.labelPairRecords = new ArrayList();
    }

    /**
     * Unlike clear() alone, this also zeroes the counters, so the capped lists accept items again.
     */
    public void reset() {
        this.clear();
        this.codeTimeRecordCount = 0;
        this.sensorReadingCount = 0;
        this.motionSampleCount = 0;
    }

    public JSONArray markersToJson() {
        JSONArray array = new JSONArray();
        Iterator iterator = this.codeTimeMarkers.iterator();

        while (iterator.hasNext()) {
            CodeTimeMarker marker = (CodeTimeMarker) iterator.next();
            array.put(marker.toJson());
        }

        return array;
    }

    public JSONArray codeTimeRecordsToJson() {
        JSONArray array = new JSONArray();
        if (this.codeTimeRecords.size() > 0) {
            Iterator iterator = this.codeTimeRecords.iterator();

            while (iterator.hasNext()) {
                CodeTimeRecord record = (CodeTimeRecord) iterator.next();
                array.put(record.toJson());
            }

            return array;
        } else {
            return array;
        }
    }

    public JSONArray labelPairsToJson() {
        JSONArray array = new JSONArray();
        Iterator iterator = this.labelPairRecords.iterator();

        while (iterator.hasNext()) {
            LabelPairRecord lpr = (LabelPairRecord) iterator.next();
            array.put(lpr.toJson());
        }

        return array;
    }

    public JSONArray sensorReadingsToJson() {
        JSONArray array = new JSONArray();
        if (this.sensorReadings.size() > 0) {
            Iterator iterator = this.sensorReadings.iterator();

            while (iterator.hasNext()) {
                SensorReading reading = (SensorReading) iterator.next();
                array.put(reading.toJson());
            }

            return array;
        } else {
            return array;
        }
    }

    private boolean contains(SensorReading reading) {
        Iterator iterator = this.sensorReadings.iterator();

        while (iterator.hasNext()) {
            SensorReading r = (SensorReading) iterator.next();
            if (r.sameAs(reading)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule as for motion samples: deduplicated by sameAs first, then capped through the
     * shared counter total.
     */
    public void add(SensorReading sampleRecord) {
        if (!this.contains(sampleRecord)) {
            if (this.canAdd()) {
                this.sensorReadings.add(sampleRecord);
                ++this.sensorReadingCount;
            }
        }
    }

    public void clear() {
        this.motionSamples.clear();
        this.sensorReadings.clear();
        this.codeTimeRecords.clear();
        this.codeTimeSnapshots.clear();
        this.codeTimeMarkers.clear();
        this.labelPairRecords.clear();
    }

    /**
     * Code-time records are capped but not deduplicated, so repeated records each use up part of
     * the 300 limit.
     */
    public void add(CodeTimeRecord record) {
        if (this.canAdd()) {
            this.codeTimeRecords.add(record);
            ++this.codeTimeRecordCount;
        }
    }

    /**
     * Snapshots, markers and label pairs bypass canAdd and the counters, so these lists grow until
     * clear() or reset().
     */
    public void add(CodeTimeSnapshot snapshot) {
        this.codeTimeSnapshots.add(snapshot);
    }

    public void add(CodeTimeMarker marker) {
        this.codeTimeMarkers.add(marker);
    }

    public void add(LabelPairRecord labelPairRecord) {
        this.labelPairRecords.add(labelPairRecord);
    }


    /**
     * Returns true while the shared total is below 300, so the 300th capped item is the last one
     * accepted.
     */
    public boolean canAdd() {
        int totalCount = this.sensorReadingCount + this.codeTimeRecordCount + this.motionSampleCount;
        return totalCount < MAX_RECORDS ;
    }
}
