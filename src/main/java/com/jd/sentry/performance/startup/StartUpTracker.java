/*
 * Collects method timings during app startup in one shared map keyed by class name plus method
 * name. Callers pair startMethod and endMethod around a method, or call recordMethod once with a
 * known start time; StartUpInfo later reads exactly four such records. stepIndex advances on each
 * completed endMethod and chooses the stage label for the next startMethod. isFirstBoot and
 * markFirstBoot keep a first-launch flag and the last version code in shared preferences.
 */
package com.jd.sentry.performance.startup;

import android.os.SystemClock;

import com.jd.sentry.util.Log;
import com.weltetia.wireless.jdsdk.perfmonitor.storage.AppVersion;
import com.jd.sentry.storage.sp.SharedPrefs;

import java.util.HashMap;

public class StartUpTracker {
    public static final String TAG = "c";
    /**
     * Wall-clock milliseconds set by recordMethod, unlike the elapsedRealtime values held in the
     * records.
     */
    public static long launchStartTime = 0L;
    private HashMap<String, MethodTiming> records;
    /**
     * Starts at 2, so the first started method gets "step1" from stageName; after one endMethod it
     * is 3 and later starts get "step3".
     */
    private int stepIndex = 2;

    private static StartUpTracker instance;

    private StartUpTracker() {
        initRecords();
    }

    public static synchronized StartUpTracker getInstance() {
        if (instance == null) {
            instance = new StartUpTracker();
        }
        return instance;
    }

    private void initRecords() {
        records = new HashMap<String, MethodTiming>(4);
    }


    public String stepName(int idx) {
        String name = "";
        if (idx > 0 && idx <= 9) {
            name = "step" + idx;
        }
        return name;
    }

    public void clear() {
        if (records != null) {
            records.clear();
        }
    }

    public void startMethod(String className, String methodName) {
        final MethodTiming timing = new MethodTiming();
        timing.startTime = SystemClock.elapsedRealtime();
        timing.className = className;
        timing.methodName = methodName;
        timing.key = timing.className + timing.methodName;
        // A finished record for the same key is kept and the new start is ignored; an unfinished
        // one is replaced, restarting its timing.
        if (records.get(timing.key) != null && records.get(timing.key).finished) {
            return;
        }
        timing.stage = stageName(stepIndex);
        records.put(timing.key, timing);
    }

    /**
     * Stores a finished record in one call, ending now, labeled "step1", and stamps
     * launchStartTime with the current wall-clock time.
     */
    public void recordMethod(String className, String methodName, long startTime) {
        final MethodTiming timing = new MethodTiming();
        timing.className = className;
        timing.methodName = methodName;
        timing.startTime = startTime;
        timing.endTime = SystemClock.elapsedRealtime();
        timing.cost = timing.endTime - timing.startTime;
        timing.key = timing.className + timing.methodName;
        timing.stage = stepName(1);
        records.put(timing.key, timing);

        launchStartTime = System.currentTimeMillis();
    }

    /**
     * Maps 1 and 2 to "step1" and 3 through 9 to "step3"; anything else gives an empty name.
     */
    public String stageName(int idx) {
        String name = "";
        if (idx > 0 && idx <= 9) {
            if (idx >= 1 && idx < 3) {
                name = "step1";
            }
            if (idx >= 3) {
                name = "step3";
            }

        }
        return name;
    }

    public void endMethod(String className, String methodName) {
        // The end time is taken before the lookup so map work is not counted in the cost.
        final long endTime = SystemClock.elapsedRealtime();
        final String key = className + methodName;
        MethodTiming timing = records.get(key);
        // Ending an unknown or already finished key does nothing, and stepIndex is not advanced.
        if (timing != null && !timing.finished) {
            timing.finished = true;
            timing.endTime = endTime;
            timing.cost = endTime - timing.startTime;
            records.put(timing.key, timing);

            stepIndex++;

            if(Log.LOGSWITCH && Log.LOGSWICTH_START_UP){
                Log.d(TAG, timing.className + "-->" + timing.methodName + "-->" + timing.cost);
            }
        }
    }

    public HashMap<String, MethodTiming> getRecords() {
        return records;
    }



    /**
     * True when the stored flag is absent or true; otherwise true only if the version code
     * changed, for example stored 5 and current 6.
     */
    public boolean isFirstBoot() {

        boolean isFirstBoot = SharedPrefs.getBoolean("shared_first_boot_key", true);
        if (!isFirstBoot) {
            int newVersionCode = AppVersion.getVersionCode();
            int oldVersionCode = SharedPrefs
                    .getInt("shared_last_version_code", -1);
            if (Log.LOGSWITCH && Log.LOGSWICTH_START_UP) {
                Log.d(TAG, "old version code : " + oldVersionCode + " , current version code : " + newVersionCode);
            }

            isFirstBoot = (newVersionCode != oldVersionCode);
        }
        if (Log.LOGSWITCH && Log.LOGSWICTH_START_UP) {
            Log.d(TAG, "isFirstBoot : " + isFirstBoot);
        }
        return isFirstBoot;
    }

    /**
     * Clearing the flag and storing the current version code makes isFirstBoot return false until
     * the version code changes.
     */
    public void markFirstBoot() {
        if (Log.LOGSWITCH && Log.LOGSWICTH_START_UP) {
            Log.d(TAG, "mark first boot flag.");
        }
        SharedPrefs.putBoolean("shared_first_boot_key", false);
        SharedPrefs.putInt(
                "shared_last_version_code",
                AppVersion.getVersionCode());
    }
}
