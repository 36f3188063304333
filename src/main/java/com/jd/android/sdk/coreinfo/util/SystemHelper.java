package com.jd.android.sdk.coreinfo.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SystemHelper {

    private static final SystemHelper INSTANCE = new SystemHelper();

    public static SystemHelper getInstance() {
        return INSTANCE;
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details, because only existence matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package becomes false. Other exceptions propagate.
            return false;
        }
    }
}
