package cn.zenbedex.android.bugly.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.zenbedex.ecbc.lifecycle.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CrashCollectorTest {

    @Test
    public void handleExceptionSavesSdkCrashesAndKeepsNewestNine() throws IOException {
        AppHolder.setApp(RuntimeEnvironment.getApplication());
        Application app = AppHolder.getApp();
        File dir = new File(app.getCacheDir(), "TDCrash");
        dir.mkdirs();
        for (int i = 1; i <= 11; i++) {
            new File(dir, "crash_cnzenbedex_" + i + ".dat").createNewFile();
        }

        new CrashHandler().handleException(new IllegalStateException("boom"));

        assertEquals(10, dir.listFiles().length);
        assertFalse(new File(dir, "crash_cnzenbedex_1.dat").exists());
        assertFalse(new File(dir, "crash_cnzenbedex_2.dat").exists());
        assertTrue(new File(dir, "crash_cnzenbedex_11.dat").exists());
        File newest = CacheFiles.listFilesWithPrefix(dir.getPath(), "cn.zenbedex").stream()
                .max((a, b) -> Long.compare(CacheFiles.parseNumber(a.getName()), CacheFiles.parseNumber(b.getName()))).get();
        assertTrue(CacheFiles.readTextFile(newest).contains("IllegalStateException: boom"));

        // a crash that neither names nor passes through the SDK is not kept
        Throwable foreign = new RuntimeException("other");
        foreign.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.example.App", "run", "App.java", 1)});
        new CrashHandler().handleException(foreign);
        assertEquals(10, dir.listFiles().length);
    }

    @Test
    public void isTargetFileRecognisesNativeAndJavaSdkCrashes() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        assertTrue(FileScanner.isTargetFile(write(dir, "native", "pid: 1\nbacktrace:\n"
                + "    #00 pc 0001a2b4  /system/lib/libc.so (abort+63)\n"
                + "    #01 pc 00004f10  /data/app/com.example/lib/arm/libtongdun.so\n")));
        assertTrue(FileScanner.isTargetFile(write(dir, "java", "java stacktrace:\n"
                + "java.lang.NullPointerException\n\tat cn.tongdun.android.core.Foo.bar(Foo.java:12)\n")));
        // the SDK frame comes before the header it must follow
        assertFalse(FileScanner.isTargetFile(write(dir, "other", "at cn.tongdun.android.core.Foo.bar\n"
                + "backtrace:\n    #00 pc 0001a2b4  /system/lib/libc.so (abort+63)\n")));
    }

    private static File write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name + ".txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }
}
