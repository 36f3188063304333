package com.jd.sentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jd.sentry.flutter.FlutterDataReporter;
import com.jd.sentry.performance.activity.core.ActivityPerfMonitor;
import com.jd.sentry.performance.activity.core.ActivityRecord;
import com.jd.sentry.performance.activity.core.sample.SampleScheduler;
import com.jd.sentry.performance.activity.report.PerformanceReport;
import com.jd.sentry.performance.startup.StartUpTracker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * Every report here fails its real-time upload and is read back from the core table (see
 * ShooterTestBase).
 */
public class SentryTest extends ShooterTestBase {

    @Test
    public void activitiesGetTimingsAndSamples() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ActivityRecord record = ActivityPerfMonitor.getInstance().getRecord(Activity.class.getName());
        assertTrue(record.getTimings().createTime > 0);
        assertTrue(record.getTimings().resumeTime > 0);
        assertTrue(record.getTimings().drawFinished);
        assertEquals(Activity.class.getName(), ActivityPerfMonitor.getInstance().getCurrentActivity());

        PerformanceReport report = ActivityPerfMonitor.getInstance().getLastReport();
        // Memory and thread counts are sampled off the calling thread, so wait for them.
        waitFor(() -> report.usedMemoryMb > 0 && report.threadCount > 0);
        assertTrue(report.maxMemoryMb >= report.usedMemoryMb);
        assertTrue(SampleScheduler.getInstance().isSampling());

        // left in the background (paused, not resumed within 600 ms): sampling stops
        controller.pause();
        // 700 ms passes the 600 ms background window with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(SampleScheduler.getInstance().isSampling());
    }

    @Test
    public void startupIsReportedOnceAndFirstBootIsKept() throws Exception {
        // Records are keyed by class name plus method name, as the next assertion checks.
        SentryTimeWatcher.recordMethodTimeStart(this);
        SentryTimeWatcher.recordMethodTimeEnd(this);
        assertTrue(StartUpTracker.getInstance().getRecords().containsKey(getClass().getName() + "startupIsReportedOnceAndFirstBootIsKept"));
        // Uploading twice must still yield a single startup report.
        SentryTimeWatcher.upload(this);
        SentryTimeWatcher.upload(this);

        JSONObject startup = reports(1).get(0);
        assertEquals("1", startup.getString("dataType"));
        assertEquals("25", startup.getString("typeId"));
        assertEquals("1", startup.getString("isFirstBoot"));
        assertNotEquals(0L, startup.getLong("launchStart"));
        // Gives a duplicate upload time to land before the recount.
        Thread.sleep(300);
        assertEquals(1, reports(1).size());
        // After the upload, the records are cleared and the first-boot flag is off.
        assertTrue(StartUpTracker.getInstance().getRecords().isEmpty());
        assertFalse(StartUpTracker.getInstance().isFirstBoot());
    }

    @Test
    public void flutterPageAndStartupGoThroughTheirStrategies() throws Exception {
        FlutterDataReporter reporter = new FlutterDataReporter();
        reporter.reportPageData(new JSONObject().put("loadTime", 300));
        reporter.reportStartupData(new JSONObject().put("totalCost", 500));
        // Only the first startup report is kept: the recount below stays at 2, and the kept one's
        // duration is 500.
        reporter.reportStartupData(new JSONObject().put("totalCost", 600));

        List<JSONObject> reports = reports(2);
        Thread.sleep(300);
        assertEquals(2, reports(2).size());
        // Reports arrive in either order, so pick them out by type id.
        JSONObject page = "11".equals(reports.get(0).getString("typeId")) ? reports.get(0) : reports.get(1);
        JSONObject startup = page == reports.get(0) ? reports.get(1) : reports.get(0);
        assertEquals("11", page.getString("dataType"));
        // The span renderFinish minus start equals the reported loadTime, 300.
        assertEquals(300, page.getLong("renderFinish") - page.getLong("start"));
        assertTrue(page.getLong("memoryUsed") > 0);
        assertTrue(page.getInt("threadNum") > 0);
        assertEquals("25", startup.getString("typeId"));
        assertEquals(500, startup.getLong("launchEnd") - startup.getLong("launchStart"));
    }
}
