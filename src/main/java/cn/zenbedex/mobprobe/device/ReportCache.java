/*
 * Collects touch events, sensor windows and timed levels for a report and turns each kind into a
 * JSON array. Outside cache mode, records go to per-kind lists, each capped at 300 by its own
 * counter, and duplicate touch events and windows are skipped. In cache mode, entered through
 * startCache, all kinds share one rolling buffer that drops its oldest entry. The JSON methods
 * emit list records first, then matching buffer entries, and one shared instance is reached
 * through getInstance or getDefault.
 */
package cn.zenbedex.mobprobe.device;

import cn.zenbedex.mobprobe.model.SensorWindow;
import cn.zenbedex.mobprobe.model.TimedLevel;
import cn.zenbedex.mobprobe.model.TouchEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

/**
 * 缓存采集到的事件供上报使用，缓存模式下只保留最近的记录
 */
public class ReportCache {
    /**
     * Applied to each kind's counter separately in the add methods, and to the sum of all three in
     * hasRoom.
     */
    private static final int MAX_RECORDS = 300;
    private List<SensorWindow> windows = new ArrayList();
    private List<TouchEvent> touchEvents = new ArrayList();
    private List<TimedLevel> timedLevels = new ArrayList();
    private int windowCount;
    private int timedLevelCount;
    /**
     * Counts touch events only; the counters grow only outside cache mode and go back to zero only
     * in reset.
     */
    private int sensorRecordCount;
    /**
     * Mixed-kind buffer used in cache mode, oldest entry first.
     */
    private LinkedList<Object> cache = new LinkedList();
    /**
     * Volatile so a switch made by startCache or reset on one thread is seen by add calls on
     * another.
     */
    private volatile boolean cacheMode;

    public static ReportCache getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE once, when Holder is first loaded by getInstance or getDefault.
     */
    private static class Holder {
        static final ReportCache INSTANCE = new ReportCache();
    }

    /**
     * Linear scan with TouchEvent.sameAs over the touchEvents list only, so in cache mode events
     * are not checked against those already in the buffer.
     */
    private boolean containsTouchEvent(TouchEvent event) {
        Iterator iterator = this.touchEvents.iterator();

        TouchEvent existing;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            existing = (TouchEvent) iterator.next();
        } while (!existing.sameAs(event));

        return true;
    }

    private boolean containsWindow(SensorWindow window) {
        Iterator iterator = this.windows.iterator();

        SensorWindow existing;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            existing = (SensorWindow) iterator.next();
        } while (!existing.sameAs(window));

        return true;
    }

    public static ReportCache getDefault() {
        return Holder.INSTANCE;
    }

    /**
     * Once size exceeds 100, the oldest entry is removed before adding, so the buffer peaks at
     * 101: at 101 entries one is removed and one added, leaving 101.
     */
    private void addToCache(Object object) {
        if (this.cache.size() > 100) {
            this.cache.removeFirst();
        }

        this.cache.add(object);
    }

    public void reset() {
        this.clear();
        this.windowCount = 0;
        this.timedLevelCount = 0;
        this.sensorRecordCount = 0;
        this.cacheMode = false;
    }

    public JSONArray windowsToJson() {
        JSONArray array = new JSONArray();
        Iterator sensorWindow;
        if (this.windows.size() > 0) {
            sensorWindow = this.windows.iterator();

            while (sensorWindow.hasNext()) {
                SensorWindow window = (SensorWindow) sensorWindow.next();
                array.put(window.toJson());
            }
        }

        if (this.cache.size() > 0) {
            sensorWindow = this.cache.iterator();

            while (sensorWindow.hasNext()) {
                Object item = sensorWindow.next();
                if (item instanceof SensorWindow) {
                    array.put(((SensorWindow) item).toJson());
                }
            }
        }

        return array;
    }

    public void clear() {
        this.cache.clear();
        this.touchEvents.clear();
        this.windows.clear();
        this.timedLevels.clear();
    }

    /**
     * Resetting first discards everything already collected, including list records.
     */
    public void startCache() {
        this.reset();
        this.cacheMode = true;
    }


    public JSONArray touchEventsToJson() {
        JSONArray array = new JSONArray();
        Iterator touchEvent;
        if (this.touchEvents.size() > 0) {
            touchEvent = this.touchEvents.iterator();

            while (touchEvent.hasNext()) {
                TouchEvent event = (TouchEvent) touchEvent.next();
                array.put(event.toJson());
            }
        }

        if (this.cache.size() > 0) {
            touchEvent = this.cache.iterator();

            while (touchEvent.hasNext()) {
                Object item = touchEvent.next();
                if (item instanceof TouchEvent) {
                    array.put(((TouchEvent) item).toJson());
                }
            }
        }

        return array;
    }

    public JSONArray timedLevelsToJson() {
        JSONArray array = new JSONArray();
        Iterator timedLevel;
        if (this.timedLevels.size() > 0) {
            timedLevel = this.timedLevels.iterator();

            while (timedLevel.hasNext()) {
                TimedLevel level = (TimedLevel) timedLevel.next();
                array.put(level.toJson());
            }
        }

        if (this.cache.size() > 0) {
            timedLevel = this.cache.iterator();

            while (timedLevel.hasNext()) {
                Object item = timedLevel.next();
                if (item instanceof TimedLevel) {
                    array.put(((TimedLevel) item).toJson());
                }
            }
        }

        return array;
    }


    public void addTouchEvent(TouchEvent event) {
        // In cache mode the counter does not grow, so the 300 limit only restricts list records.
        if (!this.containsTouchEvent(event) && this.sensorRecordCount < MAX_RECORDS) {
            if (this.cacheMode) {
                this.addToCache(event);
            } else {
                this.touchEvents.add(event);
                ++this.sensorRecordCount;
            }
        }

    }

    public void addWindow(SensorWindow window) {
        if (!this.containsWindow(window) && this.windowCount < MAX_RECORDS) {
            if (this.cacheMode) {
                this.addToCache(window);
            } else {
                this.windows.add(window);
                ++this.windowCount;
            }
        }

    }

    public void addTimedLevel(TimedLevel level) {
        // Timed levels, unlike touch events and windows, are not checked for duplicates.
        if (this.timedLevelCount < MAX_RECORDS) {
            if (this.cacheMode) {
                this.addToCache(level);
            } else {
                this.timedLevels.add(level);
                ++this.timedLevelCount;
            }
        }

    }

    /**
     * True while the three counters sum to at most 300 (120 windows, 100 levels and 80 touch
     * events give 300 and still pass); buffered records are not counted.
     */
    public boolean hasRoom() {
        return this.windowCount + this.timedLevelCount + this.sensorRecordCount <= MAX_RECORDS;
    }
}
