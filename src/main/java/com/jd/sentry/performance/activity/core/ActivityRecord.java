/*
 * Holds the data gathered for one activity class: a session id, a PerformanceReport, and a Timings
 * object with lifecycle and draw timestamps and traffic counters. Timings turns these raw values
 * into traffic cost, startup cost and stay time, using -1 when a result cannot be computed.
 * Records are made only through the nested factory.
 */
package com.jd.sentry.performance.activity.core;

import com.jd.sentry.performance.activity.report.PerformanceReport;
import com.jd.sentry.util.IdUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRecord {
    public static class ActivityRecordFactory {
        public static ActivityRecord create() {
            return new ActivityRecord();
        }
    }



    public class Timings {
        public long beginDrawTime;
        public long endDrawTime;
        public boolean drawFinished;
        public long createTime;
        public long resumeTime;
        public long flowStartBytes;
        public long flowEndBytes;
        public long startTime;
        public long endTime;

        /**
         * Traffic is given in whole kilobytes. For example, start 10000 and end 14096 bytes give
         * 4096 / 1024 = 4. The result is -1 if either counter is not positive or the end is below
         * the start.
         */
        public long getTrafficFlowCost() {
            if (flowEndBytes <= 0 || flowStartBytes <= 0) {
                return -1;
            } else {
                long bytesBesidesToCurrentActivity = flowEndBytes - flowStartBytes;//the traffic between start and stop of this activity
                if (bytesBesidesToCurrentActivity < 0) {
                    return -1;
                } else {
                    return bytesBesidesToCurrentActivity / 1024;
                }
            }
        }

        /**
         * Missing draw timestamps fall back to the create and resume times, and these fallbacks
         * are written into the fields, so later calls see them. With create 1000 and resume 1350
         * and no draw times, the result is 350. It is -1 if the result is not positive or the
         * begin time is not positive.
         */
        public long getStartUpTimeCost() {
            if (beginDrawTime == 0) {
                beginDrawTime = createTime;
            }
            if (endDrawTime == 0) {
                endDrawTime = resumeTime;
            }
            long startUpTimeCost = endDrawTime - beginDrawTime;
            if (startUpTimeCost <= 0 || beginDrawTime <= 0) {
                return -1;
            } else {
                return startUpTimeCost;
            }
        }

        /**
         * Stay time is in whole seconds from start to stop. For example, 5000 and 12500 ms give 7.
         * It is -1 when either time is unset or the interval is not positive.
         */
        public long getStayTime() {
            if (endTime <= 0 || startTime <= 0) {
                return -1;
            } else {
                long stayTime = (endTime - startTime);
                if (stayTime <= 0) {
                    return -1;
                } else {
                    return stayTime / 1000;
                }
            }
        }

        /**
         * Building the string calls getStartUpTimeCost, which can fill in the draw fields as a
         * side effect. If the JSON cannot be built, the default Object text is returned instead.
         */
        @Override
        public String toString() {
            String result = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("", "CommonDataEntity{" +
                        "beginDrawTimeStamp=" + beginDrawTime +
                        ", endDrawTimeStamp=" + endDrawTime +
                        ", traceDrawFinish=" + drawFinished +
                        ", onCreateTimeStamp=" + createTime +
                        ", onResumeTimeStamp=" + resumeTime +
                        ", startFlowStamp=" + flowStartBytes +
                        ", endFlowStamp=" + flowEndBytes +
                        ", startTimestamp=" + startTime +
                        ", endTimestamp=" + endTime +
                        '}');
                jsonObject.put("startUpTimeCost", getStartUpTimeCost());
                jsonObject.put("trafficFlowCost", getTrafficFlowCost());
                jsonObject.put("stayTime", getStayTime());
                result = jsonObject.toString();
            } catch (JSONException e) {
                result = super.toString();
            }
            return result;
        }
    }

    public Timings timings;


    public PerformanceReport report;
    public String name;
    public String sessionId;
    public long resumeTime;
    public long createTime;

    /**
     * Each record gets its own generated session id, Timings and report when it is created.
     */
    private ActivityRecord() {
        createTime = 0;
        resumeTime = 0;
        sessionId = IdUtil.generateId();
        timings = new Timings();
        report = new PerformanceReport();
    }

    /**
     * Recreates Timings if the public field was set to null, so callers always receive an object.
     */
    public Timings getTimings() {
        if (null == timings) timings = new Timings();
        return timings;
    }

    /**
     * The first nonzero value becomes the baseline, and each later call keeps the largest
     * difference from it. For example, 100 sets the baseline, 160 stores 60, and 130 leaves 60
     * because 30 is smaller. Passing 0 while no baseline is set leaves it unset.
     */
    public void recordTime(long time) {
        if (createTime == 0) {
            createTime = time;
            resumeTime = 0;
            return;
        }

        long duration = time - createTime;
        if (resumeTime < duration) {
            resumeTime = duration;
        }
    }
}
