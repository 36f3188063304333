/*
 * Turns the tracker's recorded method timings into one startup report object. toJson fills fixed
 * fields (first-boot flags, launch start and end, occur time), then fillStageCosts adds stage
 * durations and a per-method cost list when exactly four timings exist. It reads StartUpTracker's
 * shared records and its static launchStartTime, so it must be built after those are filled.
 * firstBoot is a static flag that toJson reads and the code shown never sets.
 */
package com.jd.sentry.performance.startup;

import com.jd.sentry.Configuration;
import com.jd.sentry.util.IdUtil;
import com.jd.sentry.util.Log;
import com.jd.sentry.util.TimeUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartUpInfo implements Serializable {

    public String infoType = "timeinfo";
    public String dataType = Configuration.DATA_TYPE_START_UP;
    public String timestamp = TimeUtil.getCurrentTime();


    public static boolean firstBoot = false;

    /**
     * Adds stage costs to data in place and returns the same object; with anything other than four
     * records, no stage keys are added.
     */
    private JSONObject fillStageCosts(JSONObject data) {
        HashMap<String, MethodTiming> records = StartUpTracker.getInstance().getRecords();
        if (records == null) {
            return data;
        }
        if (records.size() != 4) {
            return data;
        }

        // Stages are taken from the records ordered by start time, not by map order. Example:
        // starts and ends (100,300), (150,400), (500,700), (650,900) give stage1 400-100=300,
        // stage2 500-400=100, stage3 900-500=400, totalCost 900-100=800.
        MethodTiming[] records_arr = sortTimings(records);
        if (records_arr.length != 4) {
            return data;
        }

        try {
            // A JSONException on any put leaves the keys already added in place.
            data.put("stage1", String.valueOf(records_arr[1].endTime - records_arr[0].startTime));
            data.put("stage2", String.valueOf(records_arr[2].startTime - records_arr[1].endTime));
            data.put("stage3", String.valueOf(records_arr[3].endTime - records_arr[2].startTime));
            data.put("totalCost", String.valueOf(records_arr[3].endTime - records_arr[0].startTime));
            data.put("totalCost", String.valueOf(records_arr[3].endTime - records_arr[0].startTime));
            data.put("totalCost", String.valueOf(records_arr[3].endTime - records_arr[0].startTime));

            JSONArray methodsCost = new JSONArray();
            // Each method's cost is recomputed from its end and start times, so an unfinished
            // record (endTime 0) yields a negative cost.
            for (MethodTiming mt : records_arr) {
                JSONObject node = new JSONObject();
                node.put("name", mt.className + "." + mt.methodName);
                node.put("cost", mt.endTime - mt.startTime);
                methodsCost.put(node);
            }
            data.put("methodList", methodsCost);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Copies the map's values into an array and insertion-sorts them by ascending startTime; equal
     * start times keep their iteration order.
     */
    private MethodTiming[] sortTimings(HashMap<String, MethodTiming> records) {
        int size = records.size();
        MethodTiming[] records_arr = new MethodTiming[size];
        int idx = 0;
        for (MethodTiming mt : records.values()) {
            if (idx >= size) {
                break;
            }

            records_arr[idx++] = mt;
        }

        // insertion sort by start time
        for (int i = 1; i < size; i++) {
            MethodTiming compare = records_arr[i];
            int j = i;
            for (; j > 0 && (compare.startTime - records_arr[j - 1].startTime < 0); j--) {
                records_arr[j] = records_arr[j - 1];
            }
            records_arr[j] = compare;
        }
        return records_arr;
    }

    /**
     * The stage costs and the log output depend on the block already holding these fields, so
     * fillStageCosts runs after them.
     */
    public JSONObject toJson() {
        JSONObject block = new JSONObject();
        try {
            block.put("typeId", "25");
            block.put("chId", "1");
            block.put("dataType", dataType);
            block.put("launchId", IdUtil.getLaunchId());

            // firstBoot maps to startupType "1" or "2" and isFirstBoot "1" or "0".
            block.put("startupType", firstBoot ? "1" : "2");
            block.put("isFirstBoot", firstBoot ? "1" : "0");

            // launchEnd and cacheHomeAppear share one wall-clock reading, while launchStart comes
            // from the tracker's wall-clock value.
            long currentTimeMillis = System.currentTimeMillis();
            block.put("launchStart", StartUpTracker.launchStartTime);
            block.put("launchEnd", String.valueOf(currentTimeMillis));
            block.put("cacheHomeAppear", String.valueOf(currentTimeMillis));

            block.put("launchType", "0");
            block.put("occurTime", TimeUtil.getCurrentTime());

            fillStageCosts(block);

            if(Log.LOGSWITCH && Log.LOGSWICTH_START_UP){
                StringBuilder sb = new StringBuilder();
                sb.append("StartUp StepInfo ==> {");
                sb.append("\n dataType : ").append(infoType);
                sb.append("\n typeId : ").append(dataType);
                sb.append("\n isFirstBoot : ").append(firstBoot);
                sb.append("\n step1 : ").append(block.optString("stage1"));
                sb.append("\n step2 : ").append(block.optString("stage2"));
                sb.append("\n step3 : ").append(block.optString("stage3"));
                sb.append("\n timeStampStartApp : ").append(block.optString("occurTime"));
                sb.append("\n totalCost : ").append(block.optString("totalCost"));
                String msg = sb.toString();
                Log.d(msg);
            }
        } catch (JSONException e) {
        }
        return block;
    }



}
