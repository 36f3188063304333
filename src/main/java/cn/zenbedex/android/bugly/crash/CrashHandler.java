/*
 * Saves crash stack traces to cache files. handleException asks shouldHandle, which rejects a
 * throwable only when crash reporting is off in CrashConfig and neither its message nor any stack
 * frame contains the configured tag. saveCrash handles each accepted throwable: it uses the
 * application context to make the cache directory, prune older files for the tag, create a new
 * file and write the full trace into it. An IOException there is printed and swallowed, so
 * handleException never passes it on.
 */
package cn.zenbedex.android.bugly.crash;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.bugly.config.CrashConfig;
import cn.zenbedex.ecbc.lifecycle.AppHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashHandler {
    private boolean shouldHandle(Throwable throwable) {
        if (!isCrashReportEnabled() && !isFromSdk(throwable)) {
            return false;
        }
        return true;
    }

    /**
     * Checks whether the message or the stack trace of the crash contains the SDK tag.
     *
     * @param throwable Throwable to check.
     * @return True if the tag was found.
    */
    private boolean isFromSdk(Throwable throwable) {
        String s = throwable.getMessage();
            String tag = CrashConfig.getTag();
            // TextUtils.isEmpty also covers a null message, so a throwable without a message falls
            // through to the frame scan.
            if (!TextUtils.isEmpty(s) && s.contains(tag)) {
                return true;
            }
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            for (int i = 0; i < stackTrace.length; i++) {
                StackTraceElement stackTraceElement = stackTrace[i];
                // Each frame is matched through its toString form, which includes the declaring
                // class and method names.
                if (stackTraceElement != null && stackTraceElement.toString().contains(tag)) {
                    return true;
                }
            }
        return false;
    }



    private void saveCrash(Throwable throwable) {
        Context context = AppHolder.getApp();
        CacheFiles.createCacheDir(context);
        try {
            CacheFiles.deleteOldFiles(context,
                    CrashConfig.getTag());
            File file = CacheFiles
                    .createCacheFile(context,
                            CrashConfig.getTag());
            writeStackTrace(throwable, file);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }


    private void writeStackTrace(final Throwable throwable,
                                 final File file) throws IOException {
        final FileWriter fileWriter = new FileWriter(file);
        final BufferedWriter buffWriter = new BufferedWriter(fileWriter);
        final PrintWriter printWriter = new PrintWriter(buffWriter);
        throwable.printStackTrace(printWriter);
        // Flushing pushes the buffered text through to the file before closing. The FileWriter was
        // opened without append, so any content already in the file is replaced.
        printWriter.flush();
        printWriter.close();
    }


    private boolean isCrashReportEnabled() {
        return CrashConfig.isCrashReportEnabled();
    }

    public void handleException(Throwable throwable) {
        if (shouldHandle(throwable)) {
            saveCrash(throwable);
        }
    }


}
