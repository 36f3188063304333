/*
 * One-time startup sequence for the library. It stores the application context, initialises device
 * info, makes sure the cache directory exists, chains the crash handler and then starts uploading
 * cached files.
 */
package cn.zenbedex.captchalib.appinfo;

import android.content.Context;

import cn.zenbedex.captchalib.crash.CrashFileStore;
import cn.zenbedex.captchalib.appinfo.env.DeviceInfo;

public class SdkInitializer {
        private static volatile boolean initialized = false;
        public static void init(Context context,String pkey,String deviceInfoUrl){
            // The flag is set only after all steps, so if a step throws it stays false and a later
            // call runs every step again.
            if(!initialized) {
                // The application context is stored instead of the caller's context, so no
                // Activity is held statically.
                Context appContext = context.getApplicationContext();
                AppContextHolder.setContext(appContext);
                DeviceInfo.init(appContext, pkey, deviceInfoUrl);
                // Must run before deleteStaleFiles, which scans this directory.
                CrashFileStore.ensureCacheDir(appContext);
                installCrashHandler();
                // pkey doubles as the file name filter here.
                CacheCleaner.deleteStaleFiles(appContext,pkey);
                initialized = true;
            }
        }
        private static void installCrashHandler() {
            // Wraps whatever default handler exists, so crashes still reach it after logging.
            Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previousHandler));
        }
        /**
         * 设置缓存文件上报时使用的前缀。
         */
        public static void setCacheKey(String newCacheKey){
            CacheCleaner.cacheKey = newCacheKey;
        }
}
