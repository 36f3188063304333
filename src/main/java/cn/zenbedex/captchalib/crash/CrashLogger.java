/*
 * Decides whether a Throwable should be saved and, if so, writes its full stack trace to a new
 * file in the crash folder managed by CrashFileStore. A throwable is saved whenever DeviceInfo
 * reports a valid app id. Otherwise it is saved only when the SDK tag appears in its message or in
 * one of its own stack frames.
 */
package cn.zenbedex.captchalib.crash;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.captchalib.appinfo.AppContextHolder;
import cn.zenbedex.captchalib.appinfo.env.DeviceInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashLogger {

    public void log(Throwable e) {
        if (shouldLog(e)) {
            writeCrashFile(e);
        }
    }

    private boolean shouldLog(Throwable e) {
        return isEnabled() || containsSdkMarker(e);
    }

    private boolean isEnabled() {
        return DeviceInfo.isAppIdValid();
    }

    /**
     * Only this throwable is checked, not its causes, and each frame is matched on its full
     * toString text.
     */
    private boolean containsSdkMarker(Throwable e) {
        String sdkTag = DeviceInfo.getSdkTag();

        String message = e.getMessage();
        if (!TextUtils.isEmpty(message) && message.contains(sdkTag)) {
            return true;
        }

        StackTraceElement elements[] = e.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            StackTraceElement element = elements[i];

            if (element != null && element.toString().contains(sdkTag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The folder is created first because createCacheFile cannot create it. If an IOException
     * occurs, it is printed and the crash is not saved.
     */
    private void writeCrashFile(Throwable e) {
        final Context context = AppContextHolder.getContext();
        CrashFileStore.ensureCacheDir(context);
        try {
            final File cacheFile = CrashFileStore.createCacheFile(context, DeviceInfo.getSdkTag());
            writeStackTrace(e, cacheFile);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * FileWriter starts the file empty, and closing the PrintWriter also closes the writers
     * beneath it.
     */
    private void writeStackTrace(Throwable e, File out) throws IOException {
        FileWriter fileWriter = new FileWriter(out);
        BufferedWriter writer = new BufferedWriter(fileWriter);
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.flush();
        printWriter.close();
    }
}
