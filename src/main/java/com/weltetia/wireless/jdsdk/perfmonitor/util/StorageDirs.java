package com.weltetia.wireless.jdsdk.perfmonitor.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageDirs {

    /**
     * sd卡根目录，不可用时为应用文件目录
     */
    public static File getRootDir(Context context) {
        // Uses the external root only when it is mounted read-write. A read-only mount falls back
        // to the app files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return context.getFilesDir();
    }
}
