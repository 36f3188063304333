package com.fenlaza.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.fenlaza.main.R;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.entity.JdOssKeyEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CameraNewActivityTest {
    /**
     * 16 bytes, so encrypt uses AES-128. The key entity carries the same password its fields were
     * encrypted with.
     */
    private static final String PASSWORD = "0123456789abcdef";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.start(app);
        Backend.login("r1");
        JdOssKeyEntity key = new JdOssKeyEntity();
        key.password = PASSWORD;
        key.bucket = encrypt("rider-bucket");
        key.accessKey = encrypt("ak");
        key.secretKey = encrypt("sk");
        // The object store endpoint is this same server, so the upload PUT lands in backend.calls.
        key.endpoint = encrypt("http://127.0.0.1:" + backend.server.getPort());
        MmkvHelper.getInstance().putObject("jdOssKey", key);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    private static String encrypt(String text) throws Exception {
        // The entity's fields are stored in this form: AES/ECB with PKCS5 padding, then Base64.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(PASSWORD.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void takesThePhotoUploadsItAndReportsIt() {
        CameraNewActivity activity = Robolectric.buildActivity(CameraNewActivity.class).setup().get();
        assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.tv_tips));
        View upload = activity.findViewById(R.id.tv_bt_upload);
        activity.findViewById(R.id.imgv_take_photo).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgv_pic).getVisibility());
        assertEquals(View.VISIBLE, upload.getVisibility());
        // Retaking hides upload and shows the shutter again. The second shot below is the one
        // uploaded.
        activity.findViewById(R.id.tv_again).performClick();
        assertEquals(View.GONE, upload.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgv_take_photo).getVisibility());

        activity.findViewById(R.id.imgv_take_photo).performClick();
        ShadowLooper.idleMainLooper();
        upload.performClick();
        JSONObject report = backend.bodies("rider/uploadRiderImage", 1).get(0);
        assertEquals("r1", report.getString("riderId"));
        String fileKey = report.getString("fileKey");
        assertTrue(fileKey, fileKey.matches("image\\d+\\.jpg"));
        assertEquals("http://rider-bucket.127.0.0.1:" + backend.server.getPort() + "/" + fileKey, report.getString("fileUrl"));
        // The upload is the first request the server saw, ahead of the report.
        RecordedRequest put = backend.calls.get(0);
        assertEquals("PUT", put.getMethod());
        assertEquals("/rider-bucket/" + fileKey, put.getPath());
        // The activity finishes only after the report's answer comes back on OkHttp's thread,
        // hence the wait.
        Backend.await(activity::isFinishing);
    }
}
