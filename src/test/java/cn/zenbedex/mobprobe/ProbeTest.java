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
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zenbedex.mobprobe.app.ApplicationHolder;
import cn.zenbedex.mobprobe.app.ThreadHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {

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
        server.enqueue(new MockResponse().setBody("ok"));
        server.enqueue(new MockResponse().setBody("ok"));
        server.start();
        Probe.init(RuntimeEnvironment.getApplication(), "appKey1");
        Probe.setHost("http://" + server.getHostName() + ":" + server.getPort());
        SensorManager sensors = (SensorManager) ApplicationHolder.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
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
        shadowOf(ThreadHelper.getWorkerThread().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(ThreadHelper.getWorkerThread().getLooper()).idle();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/behavior/profile/android.json?partner=appKey1", request.getPath());
        assertEquals("application/octet-stream", request.getHeader("Content-Type"));
        JSONObject report = decode(request.getBody().readByteArray());
        assertEquals(eid, report.getString("eid"));
        assertEquals(2, report.getJSONArray("t").length());
        assertEquals(1, report.getJSONArray("s").length());
        assertEquals(3, report.getJSONArray("i").getJSONObject(0).getInt("l"));
        assertEquals("1.00000", report.getJSONArray("a").getJSONObject(0).getString("x"));

        page.button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 40, 0));
        shadowOf(ThreadHelper.getWorkerThread().getLooper()).idle();
        Probe.stop();
        shadowOf(ThreadHelper.getWorkerThread().getLooper()).idle();
        JSONObject last = decode(server.takeRequest(5, TimeUnit.SECONDS).getBody().readByteArray());
        assertEquals(1, last.getJSONArray("t").length());
        assertEquals("1", new JSONObject(last.getString("expand")).getString("islast"));
        server.shutdown();
    }

    private static JSONObject decode(byte[] body) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("adUIadf?=++2df34".getBytes(), "AES"),
                new IvParameterSpec("AAEEFFddeeffgghh".getBytes()));
        byte[] zipped = cipher.doFinal(Base64.decode(body, Base64.NO_WRAP));
        Scanner scanner = new Scanner(new GZIPInputStream(new ByteArrayInputStream(zipped)), "UTF-8").useDelimiter("\\A");
        return new JSONObject(scanner.next());
    }
}
