package com.weltetia.sdk.perfmonitor.launch;

import com.weltetia.wireless.jdsdk.perfmonitor.lifecycle.BaseMonitor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动耗时：阶段耗时与方法耗时，启动结束时上报一次
 */
public class LTManager {

    private static LTManager instance;
    /**
     * Launch start is taken when getInstance first creates the instance.
     */
    private final long launchStart = System.currentTimeMillis();
    private final Map<String, Long> starts = new HashMap<>();
    private final JSONObject stages = new JSONObject();
    private final JSONObject funcs = new JSONObject();
    private boolean launchEnded;

    public static synchronized LTManager getInstance() {
        if (instance == null) {
            instance = new LTManager();
        }
        return instance;
    }

    public synchronized void onTimeStart(String name, String stage) {
        // Restarting the same name.stage key overwrites its start time. Stages and funcs share
        // this map, so equal keys collide.
        starts.put(name + "." + stage, System.currentTimeMillis());
    }

    public synchronized void onTimeEnd(String name, String stage) {
        record(stages, name + "." + stage);
    }

    public synchronized void onFuncTimeStart(String name, String func) {
        starts.put(name + "." + func, System.currentTimeMillis());
    }

    public synchronized void onFuncTimeEnd(String name, String func) {
        record(funcs, name + "." + func);
    }

    /**
     * 未记开始时间的按启动开始计
     */
    private void record(JSONObject target, String key) {
        // After onLaunchEnd, timings are ignored.
        if (launchEnded) {
            return;
        }
        // Removed so a second end without a new start is measured from launchStart. Example:
        // launchStart 1000, end at 1500 gives 500.
        Long start = starts.remove(key);
        try {
            // A repeated end for a key overwrites the earlier value.
            target.put(key, System.currentTimeMillis() - (start == null ? launchStart : start));
        } catch (JSONException ignored) {
        }
    }

    /**
     * Reports at most once.
     */
    public synchronized void onLaunchEnd() {
        if (launchEnded) {
            return;
        }
        launchEnded = true;
        long now = System.currentTimeMillis();
        HashMap<String, String> data = new HashMap<>();
        // Same typeId as the page strategy PerfMonitor queries, with chId 2 instead of 1.
        data.put("typeId", "11");
        data.put("chId", "2");
        data.put("launchStart", String.valueOf(launchStart));
        data.put("launchEnd", String.valueOf(now));
        data.put("totalCost", String.valueOf(now - launchStart));
        // Stage and func timings in ms are sent as JSON strings.
        data.put("stages", stages.toString());
        data.put("funcs", funcs.toString());
        BaseMonitor.report(data);
    }
}
