package cn.zenbedex.android.bugly.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.zenbedex.android.bugly.config.CrashConfig;
import cn.zenbedex.ecbc.lifecycle.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CrashCollectorTest {

    @Test
    public void handleExceptionSavesSdkCrashesAndKeepsNewestNine() throws IOException {
        AppHolder.setApp(RuntimeEnvironment.getApplication());
        Application app = AppHolder.getApp();
        File dir = new File(CacheFiles.getCacheDirPath(app));
        dir.mkdirs();
        // One real cache file is created only to learn the name pattern and its number, then
        // deleted.
        File made = CacheFiles.createCacheFile(app, CrashConfig.getTag());
        String stamp = String.valueOf(CacheFiles.parseNumber(made.getName()));
        made.delete();
        // Eleven files numbered 1 to 11 stand in as older crashes. Keeping nine plus the new crash
        // leaves ten.
        for (int i = 1; i <= 11; i++) {
            new File(dir, made.getName().replace(stamp, String.valueOf(i))).createNewFile();
        }

        new CrashHandler().handleException(new IllegalStateException("boom"));

        assertEquals(10, dir.listFiles().length);
        // 1 and 2 are the lowest numbers, so they are removed first; 11 is kept.
        assertFalse(new File(dir, made.getName().replace(stamp, "1")).exists());
        assertFalse(new File(dir, made.getName().replace(stamp, "2")).exists());
        assertTrue(new File(dir, made.getName().replace(stamp, "11")).exists());
        // The highest number is the file that handleException just wrote.
        File newest = CacheFiles.listFilesWithPrefix(dir.getPath(), CrashConfig.getTag()).stream()
                .max((a, b) -> Long.compare(CacheFiles.parseNumber(a.getName()), CacheFiles.parseNumber(b.getName()))).get();
        assertTrue(CacheFiles.readTextFile(newest).contains("IllegalStateException: boom"));

        // a crash that neither names nor passes through the SDK is not kept
        Throwable foreign = new RuntimeException("other");
        // The stack trace is replaced, so no frame from the test or the SDK appears in it.
        foreign.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.example.App", "run", "App.java", 1)});
        new CrashHandler().handleException(foreign);
        assertEquals(10, dir.listFiles().length);
    }
}
