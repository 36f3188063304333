/*
 * Runs the privacy-agreement and location-permission consent flow on an activity, then separately
 * starts the push, map, location, crash-reporting, tracking and monitoring libraries. `show` and
 * `showLogin` check the persisted `read_agreement_1` flag in MMKV and, if it is missing, show a
 * privacy dialog. Cancelling that dialog leads to a second dialog from `showAgain`. Agreeing in
 * either dialog stores the flag and continues to `showLocationDes`, which may show a one-time
 * collect dialog (flag `read_location_1`) before `checkPermissions` requests the location
 * permissions. The static dialog fields are shared by all calls, so a repeated call while a dialog
 * is still visible returns instead of stacking another dialog. Every outcome is reported back
 * through the `OnPrivacyListener` callbacks.
 */
package com.fenlaza.restructure.utils.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jd.amon.sdk.JdBaseReporter.entity.UserProfile;
import com.jd.sentry.Sentry;
import com.jd.sentry.SentryConfig;
import com.weltetia.sdk.uuid.UUID;
import com.fenlaza.main.api.ApiConfigEnum;
import com.fenlaza.main.api.ApiConfigUtils;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.main.utils.TrackUtils;
import com.fenlaza.restructure.dialog.PrivacyHintDialog;
import com.fenlaza.restructure.listener.ApplyPermissionListener;
import com.fenlaza.restructure.listener.OnPrivacyListener;
import com.fenlaza.restructure.manager.LoginManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

@SuppressLint("CheckResult")
public class PrivacyUtils {
    /**
     * Static references to the most recently shown dialogs, checked only to avoid opening a second
     * copy while one is still on screen.
     */
    private static PrivacyHintDialog dialog1, dialog2, dialog3;
    private static PrivacyHintDialog dialogLocation;

    /**
     * Entry point for the full flow: an already stored agreement skips straight to the location
     * step, and a null listener makes the call do nothing.
     */
    public static void show(final RxAppCompatActivity activity, final OnPrivacyListener listener) {
        if (listener == null) {
            return;
        }
        // Storage or fragment-manager exceptions are printed and swallowed, so in that case the
        // listener gets no callback at all.
        try {
            if (MmkvHelper.getInstance().getMmkv().decodeBool("read_agreement_1")) {
                showLocationDes(activity, listener);
            } else {
                if (null != dialog1 && null != dialog1.getDialog() && dialog1.getDialog().isShowing()) {
                    return;
                }
                dialog1 = PrivacyHintDialog.show(activity.getSupportFragmentManager(), PrivacyHintDialog.Type.PRIVACY, new PrivacyHintDialog.OnClickListener() {
                    @Override
                    public void onClickAgree(PrivacyHintDialog hintDialog) {
                        hintDialog.dismiss();
                        // The flag is stored before the flow moves on, so later calls to show or
                        // showLogin skip the privacy dialog.
                        MmkvHelper.getInstance().getMmkv().encode("read_agreement_1", true);
                        showLocationDes(activity, listener);
                    }

                    @Override
                    public void onClickCancel(PrivacyHintDialog hintDialog) {
                        hintDialog.dismiss();
                        // A first cancel is not treated as a refusal; the user is shown the second
                        // dialog instead.
                        showAgain(activity, listener);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as show, except an earlier agreement ends the flow with onAgreePrivacyNotLocation and
     * skips the location step, and the dialog uses the PRIVACY3 type. Agreeing in the dialog still
     * continues to the location step.
     */
    public static void showLogin(final RxAppCompatActivity activity, final OnPrivacyListener listener) {
        if (listener == null) {
            return;
        }
        try {
            if (MmkvHelper.getInstance().getMmkv().decodeBool("read_agreement_1")) {
                listener.onAgreePrivacyNotLocation();
            } else {
                if (null != dialog1 && null != dialog1.getDialog() && dialog1.getDialog().isShowing()) {
                    return;
                }
                dialog1 = PrivacyHintDialog.show(activity.getSupportFragmentManager(), PrivacyHintDialog.Type.PRIVACY3, new PrivacyHintDialog.OnClickListener() {
                    @Override
                    public void onClickAgree(PrivacyHintDialog hintDialog) {
                        hintDialog.dismiss();
                        MmkvHelper.getInstance().getMmkv().encode("read_agreement_1", true);
                        showLocationDes(activity, listener);
                    }

                    @Override
                    public void onClickCancel(PrivacyHintDialog hintDialog) {
                        hintDialog.dismiss();
                        showAgain(activity, listener);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second-chance dialog. Only here does a cancel end the flow as a refusal.
     */
    private static void showAgain(final RxAppCompatActivity activity, final OnPrivacyListener listener) {
        if (listener == null) {
            return;
        }
        if (null != dialog2 && null != dialog2.getDialog() && dialog2.getDialog().isShowing()) {
            return;
        }
        dialog2 = PrivacyHintDialog.show(activity.getSupportFragmentManager(), PrivacyHintDialog.Type.PRIVACY2, new PrivacyHintDialog.OnClickListener() {
            @Override
            public void onClickAgree(PrivacyHintDialog hintDialog) {
                hintDialog.dismiss();
                MmkvHelper.getInstance().getMmkv().encode("read_agreement_1", true);
                showLocationDes(activity, listener);
            }

            @Override
            public void onClickCancel(PrivacyHintDialog hintDialog) {
                hintDialog.dismiss();
                // The agreement flag is not stored on refusal, so the next call starts again from
                // the first dialog.
                listener.onDisagreePrivacy();
            }
        });
    }

    /**
     * Decides whether location is needed at all by asking the listener. Without location, the flow
     * ends with onAgreePrivacyNotLocation.
     */
    private static void showLocationDes(final RxAppCompatActivity activity, final OnPrivacyListener listener) {
        if (listener == null) {
            return;
        }
        if (listener.isApplyLocation()) {
            // Reported before the location step finishes, so the listener sees the privacy
            // agreement even if location is declined afterwards.
            listener.onAgreePrivacy();
            // Once the collect dialog has been accepted, later runs skip it and call
            // checkPermissions with false.
            if (MmkvHelper.getInstance().getMmkv().decodeBool("read_location_1")) {
                checkPermissions(false, activity, listener);
            } else {
                if (null != dialogLocation && null != dialogLocation.getDialog() && dialogLocation.getDialog().isShowing()) {
                    return;
                }
                dialogLocation = PrivacyHintDialog.show(activity.getSupportFragmentManager(), PrivacyHintDialog.Type.COLLECT, new PrivacyHintDialog.OnClickListener() {
                    @Override
                    public void onClickAgree(PrivacyHintDialog hintDialog) {
                        hintDialog.dismiss();
                        MmkvHelper.getInstance().getMmkv().encode("read_location_1", true);
                        // Passing true forces the direct system request, with no further rationale
                        // dialog.
                        checkPermissions(true, activity, listener);
                    }

                    @Override
                    public void onClickCancel(PrivacyHintDialog hintDialog) {
                        hintDialog.dismiss();
                        // The location flag is not stored on cancel, so the collect dialog appears
                        // again on the next run.
                        listener.onDisagreeLocation();
                    }
                });
            }
        } else {
            listener.onAgreePrivacyNotLocation();
        }
    }

    /**
     * Chooses the request path for the three location permissions. For example, right after the
     * collect dialog fromCollectDialog is true and XXPermissions asks directly. On a later run
     * where isShowApplyPermissionDialog() returns true, MyUtils.applyPermission is used with an
     * explanatory message.
     */
    private static void checkPermissions(final boolean fromCollectDialog, final RxAppCompatActivity activity, final OnPrivacyListener listener) {
        if (listener == null) {
            return;
        }
        if (fromCollectDialog || !listener.isShowApplyPermissionDialog()) {
            XXPermissions.with(activity)
                    .permission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            listener.onAgreeLocation();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Keeps the library's default denial handling before reporting the
                            // refusal.
                            OnPermissionCallback.super.onDenied(permissions, never);
                            listener.onDisagreeLocation();
                            // never is true when the permissions were permanently denied, so the
                            // app settings page is opened for them.
                            if (never) {
                                XXPermissions.startPermissionActivity(activity, permissions);
                            }
                        }
                    });
        } else {
            // This path reports only success; nothing here calls onDisagreeLocation.
            MyUtils.applyPermission(activity, "为了能正常为您匹配最近的门店，及为您推荐最佳时效商品，请允许酒骑士使用您设备的定位权限~", new ApplyPermissionListener() {
                @Override
                public void onApplySucceed() {
                    listener.onAgreeLocation();
                }
            }, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * True if either stored flag is set, so the older protrol_show key also counts as agreement.
     */
    public static boolean isReadAgreement() {
        return MmkvHelper.getInstance().getMmkv().decodeBool("read_agreement_1") || MmkvHelper.getInstance().getMmkv().decodeBool("protrol_show");
    }

    /**
     * Each library is told that the user agreed to privacy terms, so callers are expected to
     * invoke this only after consent.
     */
    @SuppressLint("CheckResult")
    public static void initAllSDK(Application application) {
        //极光推送
        JPushInterface.setDebugMode(false);
        JPushInterface.init(application);
        // Grants the push library's data-collection authorization once it is initialized.
        JCollectionAuth.setAuth(application, true);
        //腾讯地图
        TencentMapInitializer.setAgreePrivacy(true);
        //腾讯定位
        TencentLocationManager.setUserAgreePrivacy(true);
        // Bugly
        String packageName = application.getPackageName();
        // The process name decides where crash reports may be uploaded.
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        // Uploads are allowed in the main process (name equals the package) or when the name could
        // not be read (null).
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // The REL_JD configuration starts the crash reporter with debug off; every other
        // configuration turns it on.
        if (ApiConfigUtils.type == ApiConfigEnum.REL_JD) {
            CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy);
        } else {
            CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", true, strategy);
        }
        // 基础设施
        CacheDataUtils.init(application);
        TrackUtils.init(application);
        //哨兵
        String uuid = UUID.readDeviceUUIDBySync(application);
        // The device UUID is read synchronously on the calling thread before the monitoring config
        // is built.
        SentryConfig sentryConfig = SentryConfig.newBuilder(application)
                .setAppId("YOUR_SENTRY_APP_ID")
                .setAccountIdConfig(new UserProfile.IAccountIdCallBack() {
                    @Override
                    public String accountId() {
                        // Evaluated each time the library asks; a logged-out user reports an empty
                        // account id.
                        return LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getEntity().riderId : "";
                    }
                })
                .setUUID(uuid)
                .setEnableLog(false)
                .build();
        Sentry.initialize(sentryConfig);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. The name there ends with NUL bytes, which
     * trim() removes because it strips every character up to U+0020. For example, "pkg\0" becomes
     * "pkg".
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            // readLine() returns null for an empty file, which is passed through as null.
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when opening or reading the file threw.
        return null;
    }

}
