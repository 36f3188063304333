package com.fenlaza.main.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.soloader.SoLoader;

import java.util.Arrays;
import java.util.HashSet;

/**
 * MainApplication as Robolectric runs it (Robolectric picks Test&lt;Application&gt; by name). The host has no APK: no
 * native library directory for SoLoader, which therefore runs in its test mode, and no dex files for ARouter to scan
 * for route classes, so ARouter's cache holds what a scan of the app finds (the routes of arouter-api).
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
