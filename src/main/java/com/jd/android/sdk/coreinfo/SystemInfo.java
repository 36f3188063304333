/*
 * Reports device and system facts (build display string, SDK level, locale language and country,
 * installed packages, enabled accessibility services) through static methods that cache their
 * results in public static fields. The getters fill a field only while it is empty or zero and
 * return it as is after that, so later calls never see a locale change. Lookup failures are
 * swallowed, or in the accessibility query turned into an error on the returned object.
 */
package com.jd.android.sdk.coreinfo;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.jd.android.sdk.coreinfo.entity.AccessibilityInfo;
import com.jd.android.sdk.coreinfo.entity.RomInfo;
import com.jd.android.sdk.coreinfo.util.CommonUtil;
import com.jd.android.sdk.coreinfo.util.Logger;
import com.jd.android.sdk.coreinfo.util.SystemHelper;

import java.util.List;
import java.util.Locale;

public final class SystemInfo {

    private static final String TAG = "CoreInfo.System";
    public static String displayVersion = "";
    public static String brand = "";
    public static String model = "";
    public static String manufacturer = "";
    public static String hardware = "";
    public static RomInfo romInfo;
    public static String lastAppInstallList = "";
    public static int sdkVersion;
    public static String board = "";
    public static String osFingerprint = "";


    public static boolean isPackageInstalled(Context context, String packageName) {
        return SystemHelper.getInstance().isPackageInstalled(context, packageName);
    }


    /**
     * Because the cache test is emptiness, a display string that ensureNotEmpty still returns as
     * empty would be looked up again on every call.
     */
    public static String getDisplayVersion() {
        if (TextUtils.isEmpty(displayVersion)) {
            displayVersion = CommonUtil.ensureNotEmpty(Build.DISPLAY);
        }
        return displayVersion;
    }

    public static String language = "";

    /**
     * A null context, missing resources or configuration, or any exception leaves the field
     * untouched and returns its current value, which is empty on a first failure.
     */
    public static String getLanguage2(Context context) {
        try {
            if (TextUtils.isEmpty(language)) {
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        Configuration configuration = resources.getConfiguration();
                        if (configuration != null) {
                            // From API 24 the first entry of the configuration's locale list is
                            // used; older levels read the single locale field instead.
                            if (Build.VERSION.SDK_INT >= 24) {
                                LocaleList configurations = configuration.getLocales();
                                if (configurations != null && configurations.size() > 0) {
                                    language = configurations.get(0).getLanguage();
                                }
                            } else {
                                language = configuration.locale.getLanguage();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return language;
    }


    /**
     * Zero marks the field as not yet read, and a real SDK level is never zero.
     */
    public static int getSdkVersion() {
        if (sdkVersion == 0) {
            sdkVersion = Build.VERSION.SDK_INT;
        }
        return sdkVersion;
    }


    public static String country = "";

    /**
     * Follows the same cache and fallback path as getLanguage2, reading the country code instead
     * of the language.
     */
    public static String getCountry2(Context context) {
        try {
            if (TextUtils.isEmpty(country)) {
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        Configuration configuration = resources.getConfiguration();
                        if (configuration != null) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                LocaleList localeList = configuration.getLocales();
                                if (localeList != null && localeList.size() > 0) {
                                    country = localeList.get(0).getCountry();
                                }
                            } else {
                                country = configuration.locale.getCountry();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return country;
    }


    /**
     * Any Throwable, such as a null context or a null target, is caught and stored as errorMsg and
     * e, so values may be null or only partly filled.
     */
    public static AccessibilityInfo<Boolean> getAccessibilityInfo(Context context, String... targets) {
        AccessibilityInfo<Boolean> result = new AccessibilityInfo<>();

        try {

            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            result.enabled = accessibilityManager.isEnabled();

            // Each flag starts false and becomes true only when an enabled service matches;
            // targets are lowercased in place, so the caller's array is changed.
            result.values = new Boolean[targets.length];
            for (int i = 0; i < targets.length; i++) {
                result.values[i] = false;
                targets[i] = targets[i].toLowerCase();
            }

            // Only enabled services in the FEEDBACK_GENERIC feedback category are checked.
            List<AccessibilityServiceInfo> accessibilityServiceInfoList = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
            for (AccessibilityServiceInfo item : accessibilityServiceInfoList) {
                Logger.e(TAG, "AccessibilityService: " + item.getResolveInfo().serviceInfo.packageName);
                for (int i = 0; i < targets.length; i++) {
                    // Matching is a substring test on the lowercased package name: target "reader"
                    // matches "com.example.reader.app", and one package can set several flags.
                    if (item.getResolveInfo().serviceInfo.packageName.toLowerCase(Locale.ROOT).contains(targets[i])) {
                        result.values[i] = true;
                    }
                }
            }

        } catch (Throwable e) {
            Logger.e(TAG, "", e);
            result.errorMsg = e.toString();
            result.e = e;
        }

        return result;
    }

}
