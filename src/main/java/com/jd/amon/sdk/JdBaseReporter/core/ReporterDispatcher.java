/*
 * Routes report data to one of two reporters according to the current Strategy. Construction
 * schedules rule fetching, starts the real-time reporter unconditionally and starts the scheduled
 * reporter only when the strategy enables non-real-time reporting. The plain dispatch methods
 * always use the real-time reporter. The ByRule variants ask the strategy whether the rule is
 * real-time, and they create and start a scheduled reporter on demand when the chosen one is
 * missing.
 */
package com.jd.amon.sdk.JdBaseReporter.core;

import android.content.Context;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.core.realtime.RealTimeReporter;
import com.jd.amon.sdk.JdBaseReporter.core.timed.ScheduleReporter;
import com.jd.amon.sdk.JdBaseReporter.strategy.RuleFetcher;
import com.jd.amon.sdk.JdBaseReporter.strategy.Strategy;
import com.jd.amon.sdk.JdBaseReporter.utils.Logger2;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 描述：上报分发器
 */

public final class ReporterDispatcher {
    /**
     * Kept so that a scheduled reporter can be created after construction.
     */
    private Context context;

    private RealTimeReporter realTimeReporter;

    /**
     * Stays null when the strategy disables non-real-time reporting at construction, until a
     * ByRule call needs it.
     */
    private ScheduleReporter timedReporter;

    public ReporterDispatcher(Context context) {
        this.context = context;

        RuleFetcher dispatcher = new RuleFetcher(context,this);
        dispatcher.scheduleFetch();

        Strategy strategy = ReportSdk.getReportsdk().getStrategy();
        realTimeReporter = new RealTimeReporter(context);
        realTimeReporter.start();
        if (strategy.getNonRealtime()) {
            timedReporter = new ScheduleReporter(context);
            timedReporter.start();
        }
    }

    public void dispatchList(ArrayList<JSONObject> list, String externalToken) {
        if (null != realTimeReporter) {
            realTimeReporter.reportList(list, externalToken);
        }
    }


    public void dispatchListByRule(ArrayList<JSONObject> list, String externalToken, String rule) {
        Strategy strategy = ReportSdk.getReportsdk().getStrategy();
        BaseReporter reporter;
        if (strategy.isRealtimeFor(rule)) {
            reporter = realTimeReporter;
        } else {
            reporter = timedReporter;
        }
        // Any missing choice, real-time or not, is replaced by a newly created and started
        // scheduled reporter, which is also kept for later calls.
        if (null == reporter) {
            try {
                timedReporter = new ScheduleReporter(context);
                reporter = timedReporter;
                reporter.start();
            } catch (Exception e) {
                // If the constructor throws, reporter stays null and the list is dropped; if only
                // start throws, the list is still handed to the new reporter.
                if (Logger2.isLogEnabled()) {
                    Logger2.error(e.getMessage());
                }
            }
        }
        if (null != reporter) {
            reporter.reportList(list, externalToken);
        }
    }


    public void dispatchObject(JSONObject obj, String externalToken) {
        if (null != realTimeReporter) {
            realTimeReporter.reportObject(obj, externalToken);
        }
    }

    public void dispatchObjectByRule(JSONObject obj, String externalToken, String rule) {
        Strategy strategy = ReportSdk.getReportsdk().getStrategy();
        BaseReporter reporter;
        if (strategy.isRealtimeFor(rule)) {
            reporter = realTimeReporter;
        } else {
            reporter = timedReporter;
        }
        if (null == reporter) {
            try {
                timedReporter = new ScheduleReporter(context);
                reporter = timedReporter;
                reporter.start();
            } catch (Exception e) {
                if (Logger2.isLogEnabled()) {
                    Logger2.error(e.getMessage());
                }
            }
        }
        if (null != reporter) {
            reporter.reportObject(obj, externalToken);
        }
    }
}
