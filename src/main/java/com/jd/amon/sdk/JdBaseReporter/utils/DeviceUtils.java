/*
 * Reports how many bytes are free on the device's data partition, using StatFs.
 */
package com.jd.amon.sdk.JdBaseReporter.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class DeviceUtils {
    private static Boolean sFlag;

    /**
     * 数据分区可用空间(字节)
     */
    public static long getAvailableStorage() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Both operands are longs, e.g. 1000 blocks of 4096 bytes give 4,096,000 bytes.
        return availableBlocks * blockSize;
    }
}
