/*
 * Measures elapsed wall-clock milliseconds per key in a shared static map: start records the time,
 * and stop returns the elapsed time and forgets the key.
 */
package cn.zenbedex.mobprobe.util;

import java.util.HashMap;
import java.util.Map;

public class TimeTracker {

    private static final Map<String, Long> startTimes = new HashMap<>();

    public static void start(String key) {
        // Calling start again for a key overwrites its earlier start time.
        startTimes.put(key,System.currentTimeMillis());
    }

    public static long stop(String key) {
        if (startTimes.containsKey(key)) {
            return System.currentTimeMillis() - startTimes.remove(key);
        } else {
            // A key that was never started, or was already stopped, gives 0.
            return 0;
        }
    }
}
