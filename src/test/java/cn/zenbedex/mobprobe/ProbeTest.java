package cn.zenbedex.mobprobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zenbedex.mobprobe.app.ApplicationHolder;
import cn.zenbedex.mobprobe.app.ThreadHelper;
import cn.zenbedex.mobprobe.config.ServerConfig;
import cn.zenbedex.mobprobe.device.ReportCache;
import cn.zenbedex.mobprobe.sensor.SensorCollector;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {

    /**
     * A screen for the probe to watch: a view sized 100x100 to touch and an EditText to type into.
     */
    public static class Page extends Activity {
        View button;
        EditText input;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            button = new View(this);
            input = new EditText(this);
            layout.addView(button, 100, 100);
            layout.addView(input);
            setContentView(layout);
        }
    }

    @Test
    public void startCollectsReportsEveryThreeSecondsAndStopSendsTheLastReport() throws Exception {
        MockWebServer server = new MockWebServer();
        // Two replies: one for the periodic report and one for the report that stop() sends.
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        Probe.init(RuntimeEnvironment.getApplication(), "appKey1");
        // Set after init so the reports go to the mock server.
        Probe.setHost("http://" + server.getHostName() + ":" + server.getPort());
        SensorManager sensors = (SensorManager) ApplicationHolder.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Without a registered accelerometer the sensor collector would have nothing to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        Page page = Robolectric.buildActivity(Page.class).setup().get();

        String eid = Probe.start(page);
        assertEquals(eid, Probe.getEvenId());
        long now = SystemClock.uptimeMillis();
        page.button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        page.button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 20, 0));
        page.input.setText("abc");
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{1f, 2f, 3f}).build());
        // Captured events are handed to the worker thread and only reach the cache once its looper
        // is idled.
        shadowOf(ThreadHelper.getWorkerThread().getLooper()).idle();
        ReportCache cache = ReportCache.getInstance();
        // Down and up give two touch events; the typed text gives one window and one timed level
        // entry; the sensor event one record over all sensors.
        assertEquals(2, cache.touchEventsToJson().length());
        assertEquals(1, cache.windowsToJson().length());
        assertEquals(1, cache.timedLevelsToJson().length());
        assertEquals(1, SensorCollector.getInstance().getRecords().values().stream().mapToInt(JSONArray::length).sum());
        // Three seconds on the main clock trigger the periodic report, which is then sent from the
        // worker looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(ThreadHelper.getWorkerThread().getLooper()).idle();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The report URL is the profile URL with the app key appended.
        assertEquals(ServerConfig.getProfileUrl() + "appKey1", request.getRequestUrl().toString());
        assertTrue(request.getBodySize() > 0);
        // A sent report empties the touch cache.
        assertEquals(0, cache.touchEventsToJson().length());

        page.button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 40, 0));
        shadowOf(ThreadHelper.getWorkerThread().getLooper()).idle();
        assertEquals(1, cache.touchEventsToJson().length());
        // stop() sends what was collected since the last report, here the one touch, and clears
        // it.
        Probe.stop();
        shadowOf(ThreadHelper.getWorkerThread().getLooper()).idle();
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBodySize() > 0);
        assertEquals(0, cache.touchEventsToJson().length());
        server.shutdown();
    }
}
