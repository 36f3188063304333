/*
 * Builds paths under the app's external cache directory and writes text files there. Crash and log
 * text is appended to one file per day. input2File creates the file and its parent folders on the
 * caller's thread. The write itself goes to a lazily created single-thread executor, and the
 * method waits for it to finish, so writes are serialized and each call still blocks until done.
 * formatFileSize turns a byte count into a two-decimal string with a binary unit.
 */
package com.fenlaza.main.utils;

import com.fenlaza.main.application.MainApplication;
import com.fenlaza.restructure.utils.business.MyUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;


public class FileUtils {
    private static SimpleDateFormat Format = new SimpleDateFormat("yyyy_MM_dd", Locale.ENGLISH);
    private static ExecutorService sExecutor;

    /**
     * 生成图片存放的路径
     */
    public static String createPicturePath() {
        // Returns a unique .jpg path based on the current time in milliseconds. It creates neither
        // the picture folder nor the file.
        return MainApplication.getInstance().getExternalCacheDir() + File.separator + "picture" + File.separator +
                System.currentTimeMillis() + ".jpg";
    }

    public static String getDownloadDir() {
        // The trailing separator lets callers append a file name directly.
        return MainApplication.getInstance().getExternalCacheDir() + File.separator + "download" + File.separator;
    }

    /**
     * 写闪退日志
     *
     * @param input 日志内容
     */
    public static void writeCrash(String input) {
        // The yyyy_MM_dd pattern gives one crash file per calendar day, and append mode adds each
        // entry to the end.
        String format = Format.format(System.currentTimeMillis());
        input2File(input, MainApplication.getInstance().getExternalCacheDir() + File.separator + "crash" + File.separator +
                "crash_" + format + ".txt", true);
    }

    /**
     * 写日志
     *
     * @param input 日志内容
     */
    public static void writeLog(String input) {
        String format = Format.format(System.currentTimeMillis());
        input2File(input, MainApplication.getInstance().getExternalCacheDir() + File.separator + "log" + File.separator +
                "log_" + format + ".txt", true);
    }

    /**
     * 把数据流写入文件
     *
     */
    public static void input2File(String input, String filePath, boolean append) {

        // The existence check, mkdirs and createNewFile run synchronously before the write is
        // queued. A failure here is only printed, and the write is still attempted.
        File file = new File(filePath);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadExecutor();
        }

        // A single-thread executor runs queued writes one at a time in submission order.
        Future<Boolean> future = sExecutor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BufferedWriter bw = null;
                try {
                    bw = new BufferedWriter(new FileWriter(filePath, append));
                    bw.write(input);
                    return true;

                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    close(bw);
                }
            }
        });
        try {
            // future.get() blocks until the write completes. A false result or an exception falls
            // through to the error log below.
            if (future.get()) {
                return;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e2) {
            e2.printStackTrace();
        }
        MyUtils.showLogE(filePath + " failed!");
    }

    /**
     * Accepts null and swallows close failures, so it can be used in finally blocks.
     */
    public static void close(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static String formatFileSize(long fileLength) {
        // "#.00" drops the leading zero and always prints two decimals. For example, 1536 gives
        // "1.50KB" and 512 gives "512.00B". That is why 0 is handled separately: the pattern would
        // render it as ".00".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileLength == 0) {
            fileSizeString = "0B";
        } else if (fileLength < 1024) {
            fileSizeString = df.format((double) fileLength) + "B";
        } else if (fileLength < 1048576) {
            fileSizeString = df.format((double) fileLength / 1024) + "KB";
        } else if (fileLength < 1073741824) {
            fileSizeString = df.format((double) fileLength / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileLength / 1073741824) + "GB";
        }
        return fileSizeString;
    }
}
