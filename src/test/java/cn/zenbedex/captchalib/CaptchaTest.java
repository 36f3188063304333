package cn.zenbedex.captchalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenbedex.captchalib.appinfo.AppContextHolder;
import cn.zenbedex.captchalib.appinfo.CrashHandler;
import cn.zenbedex.captchalib.config.CaptchaConfig;
import cn.zenbedex.captchalib.crash.CrashFileStore;
import cn.zenbedex.captchalib.net.CaptchaSdk;
import cn.zenbedex.captchalib.report.EventReporter;
import cn.zenbedex.captchalib.util2.ReflectUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void eventsArePostedOncePerSession() throws Exception {
        server.enqueue(new MockResponse());
        // EventReporter takes its report address from this static field; only one response is
        // queued, so exactly one POST is expected.
        ReflectUtil.setStaticField(CaptchaConfig.class, "reportUrl", server.url("/report").toString());
        // a session that ends with a flagged SESSION_END sends nothing
        EventReporter.create("id", "key", "1.0").addEvent(EventReporter.TYPE_SESSION_END, "", true).send();
        // The same tracker is sent twice, but it ends with an unflagged SESSION_END and must
        // produce a single request.
        EventReporter tracker = EventReporter.create("id", "key", "1.0")
                .addEvent(EventReporter.TYPE_START, "", true).addEvent(EventReporter.TYPE_SESSION_END, "", false);
        tracker.send();
        tracker.send();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/report", request.getPath());
        // the JSON keys and form keys are blanked constants: put(null, ..) leaves the events object empty
        assertEquals("null=%7B%7D", request.getBody().readUtf8());
        // Any second request within 300 ms would mean the repeated send() was not suppressed.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void serverRepliesComeBackOnTheMainThread() throws Exception {
        // First reply is 200 with a JSON body, second a 503 with none.
        server.enqueue(new MockResponse().setBody("{\"code\":200}"));
        server.enqueue(new MockResponse().setResponseCode(503));
        final List<String> replies = Collections.synchronizedList(new ArrayList<String>());
        CaptchaSdk.CaptchaResultListener listener = new CaptchaSdk.CaptchaResultListener() {
            @Override
            public void handleResponse(String data) {
                // Each entry starts with whether the listener ran on the main looper, so "true"
                // proves the hand-off.
                replies.add((Looper.myLooper() == Looper.getMainLooper()) + data);
            }

            @Override
            public void handleError(int code, String message) {
                replies.add((Looper.myLooper() == Looper.getMainLooper()) + " " + code);
            }
        };
        String url = server.url("/token").toString();
        CaptchaSdk.request(url, Collections.singletonMap("a", "x y"), listener);
        awaitReplies(replies, 1);
        CaptchaSdk.request(url, Collections.<String, String>emptyMap(), listener);
        awaitReplies(replies, 2);
        // "nullnull" is not a usable URL; the failure still reaches handleError, with -1, on the
        // main thread.
        CaptchaSdk.request("nullnull", Collections.<String, String>emptyMap(), listener);
        awaitReplies(replies, 3);
        assertEquals("[true{\"code\":200}, true 503, true -1]", replies.toString());
        // takeRequest returns the first request, whose form body shows the space in "x y" encoded
        // as "+".
        assertEquals("a=x+y", server.takeRequest().getBody().readUtf8());
    }

    /**
     * Polls up to 250 rounds of 20 ms, about 5 s. Replies are posted to the main looper, which
     * Robolectric only runs when idled here.
     */
    private static void awaitReplies(List<String> replies, int count) throws InterruptedException {
        for (int i = 0; i < 250 && replies.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void crashCaptureChainsForeignCrashesAndStopsAtTheBlankFileName() {
        // CrashHandler and CrashFileStore take the application context from AppContextHolder.
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        final List<Throwable> chained = new ArrayList<>();
        // The lambda plays the previously installed handler; chained collects what is forwarded to
        // it.
        CrashHandler handler = new CrashHandler((t, e) -> chained.add(e));
        File dir = new File(CrashFileStore.getCacheDirPath(RuntimeEnvironment.getApplication()));

        RuntimeException foreign = new RuntimeException();
        // A trace made only of frames outside the SDK marks the crash as foreign: it is forwarded
        // as is and no crash directory is made.
        foreign.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.example.App", "run", "App.java", 1)});
        handler.uncaughtException(Thread.currentThread(), foreign);
        assertSame(foreign, chained.get(0));
        assertFalse(dir.exists());

        // a crash in the SDK's own frames is written to a file, but the name separator is a blanked
        // constant: CrashFileStore.createCacheFile stops at sdkTag.replace(null, ""), before the chain
        RuntimeException own = new RuntimeException();
        assertThrows(NullPointerException.class, () -> handler.uncaughtException(Thread.currentThread(), own));
        // The cache directory is created before the file name is built, so it exists but stays
        // empty, and nothing more is forwarded.
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        assertEquals(1, chained.size());
    }
}
