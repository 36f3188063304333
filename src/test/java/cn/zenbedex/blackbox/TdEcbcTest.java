package cn.zenbedex.blackbox;

import static org.junit.Assert.assertEquals;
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

import cn.zenbedex.ecbc.MetricsFactory.RecordCollector;
import cn.zenbedex.ecbc.bridge.PayloadBuilder;
import cn.zenbedex.ecbc.encoding.DigestUtil;
import cn.zenbedex.ecbc.encoding.SymmetricEncryptor;
import cn.zenbedex.ecbc.lifecycle.AppHolder;
import cn.zenbedex.ecbc.lifecycle.ThreadUtils;
import cn.zenbedex.ecbc.sensor.SensorMonitor;
import cn.zenbedex.ecbc.strings.StringTable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class TdEcbcTest {

    public static class Page extends Activity {
        View button;
        EditText input;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            button = new View(this);
            input = new EditText(this);
            // A fixed size so that touches at (10, 20) land inside the button.
            layout.addView(button, 100, 100);
            layout.addView(input);
            setContentView(layout);
        }
    }

    @Test
    public void initStartStopCollectAndPostTheEncryptedPayload() throws Exception {
        TdEcbc.init(RuntimeEnvironment.getApplication(), "appKey1", StringTable.ENV_1);
        assertEquals(StringTable.MODE_1, SdkConfig.mode);
        // Nothing has been collected yet, so the value is empty.
        assertEquals("", TdEcbc.getBlackbox());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        // Redirected after init so that the payload goes to the mock server.
        SdkConfig.mode = server.url("/").toString();
        SensorManager sensors = (SensorManager) AppHolder.getApp().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before start so the monitor can register for it.
        shadowOf(sensors).addSensor(accelerometer);

        TdEcbc.start();
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        // Lets main-looper work from start and from activity setup run before any events are sent.
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // Down and up give the two motion samples checked below.
        page.button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        page.button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 20, 0));
        page.input.setText("abc");
        ShadowSensorManager shadow = shadowOf(sensors);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{1f, 2f, 3f}).build());
        // Sensor events are handled on the worker thread; idling it stores the reading.
        shadowOf(ThreadUtils.getWorkerThread().getLooper()).idle();
        assertEquals(1, ((JSONArray) SensorMonitor.getInstance().getData().get("acc")).length());
        RecordCollector records = RecordCollector.getInstance();
        assertEquals(2, records.motionSamplesToJson().length());
        assertEquals(1, records.sensorReadingsToJson().length());
        assertEquals(1, records.codeTimeRecordsToJson().length());
        assertEquals(1, records.markersToJson().length());
        // The expected payload is rebuilt from the collectors before stop, since stop empties
        // them.
        JSONObject expected = new JSONObject(SensorMonitor.getInstance().getData());
        expected.put(PayloadBuilder.MOTION_SAMPLES, records.motionSamplesToJson());
        expected.put(PayloadBuilder.SENSOR_READINGS, records.sensorReadingsToJson());
        expected.put(PayloadBuilder.CODE_TIME_RECORDS, records.codeTimeRecordsToJson());
        expected.put(PayloadBuilder.SNAPSHOTS, records.snapshotsToJson());
        expected.put(PayloadBuilder.MARKERS, records.markersToJson());
        expected.put(PayloadBuilder.LABEL_PAIRS, records.labelPairsToJson());
        TdEcbc.stop();
        shadowOf(ThreadUtils.getWorkerThread().getLooper()).idle();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        String session = body.getString(PayloadBuilder.SESSION);
        // Session and app key are digested into the two key arguments. The ciphertext must match
        // exactly, so the same inputs must always encrypt the same way.
        assertEquals(SymmetricEncryptor.encrypt(expected.toString(), DigestUtil.shortHexDigest(session),
                DigestUtil.shortHexDigest("appKey1")), body.getString(PayloadBuilder.DATA));
        // The collectors are emptied once the payload has been sent.
        assertEquals(0, records.motionSamplesToJson().length());
        server.shutdown();
    }
}
