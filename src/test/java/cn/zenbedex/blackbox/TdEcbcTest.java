package cn.zenbedex.blackbox;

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

import cn.zenbedex.ecbc.encoding.DigestUtil;
import cn.zenbedex.ecbc.lifecycle.AppHolder;
import cn.zenbedex.ecbc.lifecycle.ThreadUtils;
import cn.zenbedex.ecbc.strings.StringTable;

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

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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
            layout.addView(button, 100, 100);
            layout.addView(input);
            setContentView(layout);
        }
    }

    @Test
    public void initStartStopCollectAndPostTheEncryptedPayload() throws Exception {
        TdEcbc.init(RuntimeEnvironment.getApplication(), "appKey1", "SG");
        assertEquals(StringTable.STR_11, SdkConfig.mode);
        assertEquals("", TdEcbc.getBlackbox());
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        SdkConfig.mode = server.url("/behavior/mobile/v2").toString();
        SensorManager sensors = (SensorManager) AppHolder.getApp().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        TdEcbc.start();
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        page.button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        page.button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 20, 0));
        page.input.setText("abc");
        ShadowSensorManager shadow = shadowOf(sensors);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{1f, 2f, 3f}).build());
        shadowOf(ThreadUtils.getWorkerThread().getLooper()).idle();
        TdEcbc.stop();
        shadowOf(ThreadUtils.getWorkerThread().getLooper()).idle();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getHeader("content-type").startsWith("application/json"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        String eid = body.getString("eid");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DigestUtil.shortHexDigest("appKey1").getBytes(), "AES"),
                new IvParameterSpec(DigestUtil.shortHexDigest(eid).getBytes()));
        JSONObject data = new JSONObject(new String(cipher.doFinal(Base64.decode(body.getString("data"), Base64.NO_WRAP)), "UTF-8"));
        assertEquals(2, data.getJSONArray("drag").length());
        assertEquals(1, data.getJSONArray("touch").length());
        assertEquals(3, data.getJSONArray("typing").getJSONObject(0).getInt("l"));
        assertEquals(0, data.getJSONArray("app_active").getJSONObject(0).getInt("et"));
        assertEquals("1.00000", data.getJSONArray("acc").getJSONObject(0).getString("x"));
        server.shutdown();
    }
}
