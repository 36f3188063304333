package com.belbetro.jdoss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OssUtilTest {
    /**
     * The object store endpoint; OssUtil is given its address and sends the PUT here.
     */
    private final MockWebServer store = new MockWebServer();
    /**
     * Set from the upload callback and read once upload() has returned.
     */
    private OssImageDataBean uploaded;
    private Exception error;
    private TransferState lastState;

    @Before
    public void setUp() throws Exception {
        store.start();
    }

    @After
    public void tearDown() throws Exception {
        store.shutdown();
    }

    private void upload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), "jpeg-bytes".getBytes());
        // Uploads a small file from the cache directory to bucket "rider-bucket" with access key
        // "ak" and secret "sk".
        OssUtil util = new OssUtil(app, "rider-bucket", "ak", "sk", "http://127.0.0.1:" + store.getPort(),
                new OssUtil.OssUtilUploadCallBack() {
                    @Override
                    public void onError(int id, Exception e) {
                        error = e;
                    }

                    @Override
                    public void onProgressChanged(int id, long current, long total) {
                    }

                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        lastState = state;
                    }

                    @Override
                    public void upLoadSuccess(int id, OssImageDataBean bean) {
                        uploaded = bean;
                    }
                });
        util.beginUpload(photo);
        // The transfer runs off the main thread. The loop idles the main looper so callbacks
        // posted there run, and stops after 20 s if neither COMPLETED nor FAILED has arrived.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && lastState != TransferState.COMPLETED && lastState != TransferState.FAILED) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void beginUploadPutsTheFileAndReportsItsKey() throws Exception {
        store.enqueue(new MockResponse().setResponseCode(200).setHeader("ETag", "\"e1\""));
        upload();
        assertNotNull(uploaded);
        RecordedRequest put = store.takeRequest();
        assertEquals("PUT", put.getMethod());
        // The key is "image", digits and ".jpg", and the key reported to the callback is the same
        // one.
        assertTrue(put.getPath(), put.getPath().matches("/rider-bucket/image\\d+\\.jpg"));
        assertEquals("/rider-bucket/" + uploaded.getFileKey(), put.getPath());
        assertEquals("jpeg-bytes", put.getBody().readUtf8());
        // The request is signed with access key "ak", and the payload hash header is the SHA-256
        // of the body as 64 hex digits, zero-padded.
        assertTrue(put.getHeader("Authorization").startsWith("AWS4-HMAC-SHA256 Credential=ak/"));
        byte[] sha256 = MessageDigest.getInstance("SHA-256").digest("jpeg-bytes".getBytes());
        assertEquals(String.format("%064x", new BigInteger(1, sha256)), put.getHeader("x-amz-content-sha256"));
    }

    @Test
    public void refusedUploadFails() throws Exception {
        // Several 403 replies are queued so every attempt, retries included, is refused.
        for (int i = 0; i < 5; i++) {
            store.enqueue(new MockResponse().setResponseCode(403)
                    .setBody("<Error><Code>AccessDenied</Code><Message>denied</Message></Error>"));
        }
        upload();
        assertEquals(TransferState.FAILED, lastState);
        assertNotNull(error);
        assertEquals(null, uploaded);
    }
}
