/*
 * Reports the device's total internal data storage and total RAM in bytes, keeping each result in
 * a static field for later calls. A value is looked up again while it is zero or negative, so a
 * failed lookup is retried on the next call.
 */
package cn.zenbedex.mobprobe.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import cn.zenbedex.mobprobe.util.DecryptUtils;

import java.io.File;

/**
 * 硬盘与内存容量
 */

public class DeviceCapacity {
    private static long diskCapacity;
    private static long memoryCapacity;

    public static long getDiskCapacity() {
        if (diskCapacity <= 0) {
            File file = Environment.getDataDirectory();
            StatFs stat = new StatFs(file.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            // Block size times block count gives total bytes (4096-byte blocks times 1,000,000
            // blocks is 4,096,000,000); free space plays no part.
            long totalSize = blockSize * totalBlocks;
            diskCapacity = totalSize;
        }
        return diskCapacity;
    }

    public static long getMemoryCapacity(Context context) {
        if (memoryCapacity <= 0) {
            ActivityManager manager = (ActivityManager) context.getSystemService(DecryptUtils.dd("YWN0aXZpdHk="));
            if (manager != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                memoryCapacity = info.totalMem;
            }
        }
        return memoryCapacity;
    }
}
