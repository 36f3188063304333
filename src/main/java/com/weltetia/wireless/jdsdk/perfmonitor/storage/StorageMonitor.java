/*
 * Measures device storage and this app's footprint, then hands three byte counts to a registered
 * SizeCallback: data partition total, partition used and app size. reportStorage picks the path.
 * On Android O and later, queryStorageStats uses StorageStatsManager; earlier versions reach
 * getPackageSizeInfo by reflection and compute in the observer. Both paths add the recursive sizes
 * from getDirSize of the app's internal and external data directories. The singleton holds a
 * single callback, so setCallback must run before a query.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.storage;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

import com.weltetia.wireless.jdsdk.perfmonitor.aidl.PackageStatsObserver;

public class StorageMonitor {


    private static StorageMonitor instance;

    private StorageMonitor() {
    }

    public static StorageMonitor getInstance() {
        if (instance == null) {
            synchronized (StorageMonitor.class) {
                if (instance == null) {
                    instance = new StorageMonitor();
                }
            }
        }
        return instance;
    }


    /**
     * Returns -1 when the package is not installed.
     */
    public int getAppUid(Context context, String packageName) {
        int uid = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            uid = applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * 计算指定的目录下的所有文件大小 （递归计算）
     *
     * @param dir 文件目录
     * @return B
     */
    public long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        // A plain file returns its own length, so the method also accepts a file.
        if (!dir.isDirectory()) {
            return dir.length();
        }
        long dirSize = 0;
        // listFiles returns null for a directory it cannot read; that case and an empty directory
        // both add 0.
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    dirSize += getDirSize(file);
                } else {
                    dirSize += file.length();
                }
            }
        }
        return dirSize;
    }

    public interface SizeCallback {
        void onStorageSizes(long sTotal, long sUsed, long sUser);
    }

    /**
     * Public and shared by both query paths. When it is null, the queries still compute sizes but
     * report nothing.
     */
    public SizeCallback callback;

    public StorageMonitor setCallback(SizeCallback callback) {
        this.callback = callback;
        return this;
    }

    public void queryPackageSize(final Context context) {
        try {  
              // The parameter types must match the target method's signature, so the lookup uses
              // the project's PackageStatsObserver. If the method is missing, the exception is
              // printed and no callback happens.
              Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, PackageStatsObserver.class);
              method.invoke(context.getPackageManager(), context.getPackageName(), new PackageStatsObserver.PackageStatsObserverStub() {  
                  @Override  
                  public void onStatsReceived(final PackageStats pStats, boolean succeeded) {
                          File fDataDir = Environment.getDataDirectory();  
                          long sTotal = fDataDir.getTotalSpace();
                          long sFree = fDataDir.getFreeSpace();
                          // Used space is total minus free: 64,000,000,000 total with
                          // 20,000,000,000 free gives 44,000,000,000.
                          long sUsed = sTotal - sFree;

                          File filesDir = context.getFilesDir();
                          // The parent of filesDir is the app's private data root, so caches,
                          // databases and preferences are counted as well.
                          File parent =  filesDir.getParentFile();
                          
                          File externalFilesDir = context.getExternalFilesDir(null);
                          File externalFilesDirParent =  externalFilesDir.getParentFile();

                          long userSize = getDirSize(parent);
                          userSize = userSize+ getDirSize(externalFilesDirParent);
                          if (callback != null) {
                        	  // The reported app size adds the installed code size to the two
                        	  // directory totals.
                        	  callback.onStorageSizes(sTotal, sUsed, userSize  + pStats.codeSize);
                          }
                          
                  }  
              });
        } catch (Exception e) {  
        	e.printStackTrace();
        }  
    }

    public void queryStorageStats(Context context) {
        if (context == null) {
            return;
        }
        try {
            final StorageStatsManager mStorageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            final StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

            // 遍历内外存获取 内部存储下的应用内部占用、总内存、可用内存
            for (StorageVolume volume : mStorageManager.getStorageVolumes()) {
                String UUIDString = volume.getUuid();
                // The primary volume has no UUID and maps to StorageManager.UUID_DEFAULT.
                UUID uuid = UUIDString == null ? StorageManager.UUID_DEFAULT : UUID.fromString(UUIDString);
                int uid = getAppUid(context, context.getPackageName());
                StorageStats storageStats = null;
                try {
                    // On IOException the stats stay null, and the app size is reported as 0
                    // instead of the directory totals.
                    storageStats = mStorageStatsManager.queryStatsForUid(uuid, uid);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                File fDataDir = Environment.getDataDirectory();
                long sTotal = fDataDir.getTotalSpace();
                long sFree = fDataDir.getFreeSpace();
                long sUsed = sTotal - sFree;

                File filesDir = context.getFilesDir();
                File parent =  filesDir.getParentFile();

                File externalFilesDir = context.getExternalFilesDir(null);
                File externalFilesDirParent =  externalFilesDir.getParentFile();

                long userSize = getDirSize(parent);
                userSize = userSize+ getDirSize(externalFilesDirParent);
                if (callback != null) {
                    // The app size is the directory totals plus getAppBytes from the queried
                    // stats.
                    callback.onStorageSizes(sTotal, sUsed, storageStats != null ? (userSize + storageStats.getAppBytes()) : 0);
                }

            }

        }catch (Exception e) {

        }
    }

    public void reportStorage(final Context context) {
        // Picks the StorageStatsManager path from Android O (API 26) onward and the reflective
        // path below it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            queryStorageStats(context);
        } else {
            queryPackageSize(context);
        }
    }

    
}
