package com.weltetia.sdk.baseinfo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.jd.android.sdk.coreinfo.util.Logger;
import com.jd.android.sdk.oaid.OaidInfo;
import com.jd.android.sdk.oaid.OaidInfoRequestListener;
import com.weltetia.sdk.baseinfo.record.PrivacyInfoRecorder;
import com.weltetia.sdk.baseinfo.util.AidHelper;
import com.weltetia.sdk.baseinfo.util.CallRecordStore;

import app.remote.service.ipc.IRemoteService;
import app.remote.service.ipc.Stub;

/**
 * 设备基础信息。设备信息在隐私协议同意前不读取（由配置的IPrivacyCheck决定）。
 */
public final class BaseInfo {

    private static final String TAG = "BaseInfo";
    /**
     * Set by init; every getter reads it, so init must run first.
     */
    private static BaseInfoConfig config;

    public static void init(BaseInfoConfig baseInfoConfig, boolean debug) {
        config = baseInfoConfig;
        Logger.D = debug;
    }

    public static Context getContext() {
        return config.getContext();
    }

    /**
     * No configured privacy check counts as agreed. Checked on every call, so the answer can
     * change at runtime.
     */
    private static boolean isAgreed() {
        IPrivacyCheck privacyCheck = config.getPrivacyCheck();
        return privacyCheck == null || privacyCheck.isUserAgreed();
    }

    /**
     * 按配置记录一次隐私信息调用，并保存调用记录
     */
    private static String record(String key, String name, String value) {
        // Recorded only when a callback exists and approves; the full record list is saved on each
        // record. The value is returned unchanged either way.
        IPrivacyInfoCallback callback = config.getPrivacyInfoCallback();
        long now = System.currentTimeMillis();
        if (callback != null && callback.isNeedRecord(getContext().getPackageName(), key, name, now)) {
            PrivacyInfoRecorder.addPrivacyInfo(key, name, value, callback.getUserPin(), now);
            CallRecordStore.saveCallRecords(PrivacyInfoRecorder.toJsonArray().toString());
        }
        return value;
    }

    public static String getAndroidId() {
        // Before agreement, returns "" without reading the identifier.
        return isAgreed() ? record("androidId", "Android ID", AidHelper.getAid(getContext())) : "";
    }

    public static String getDeviceBrand() {
        return isAgreed() ? record("brand", "设备品牌", Build.BRAND) : "";
    }

    public static String getDeviceModel() {
        return isAgreed() ? record("model", "设备型号", Build.MODEL) : "";
    }

    public static String getSimOperator() {
        if (!isAgreed()) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return record("simOperator", "运营商", manager == null ? "" : manager.getSimOperator());
    }

    public static String getAndroidVersion() {
        // Version, ABIs and screen size are gated by agreement but never recorded.
        return isAgreed() ? Build.VERSION.RELEASE : "";
    }

    public static int getAndroidSDKVersion() {
        return isAgreed() ? Build.VERSION.SDK_INT : 0;
    }

    public static String[] getDeviceSuppportedABIs() {
        return isAgreed() ? Build.SUPPORTED_ABIS : new String[0];
    }

    public static int getScreenWidth() {
        return isAgreed() ? getContext().getResources().getDisplayMetrics().widthPixels : 0;
    }

    public static int getScreenHeight() {
        return isAgreed() ? getContext().getResources().getDisplayMetrics().heightPixels : 0;
    }

    public static int getAppVersionCode() {
        // Not gated by the privacy check.
        return config.getBuildConfigGetter().getVersionCode();
    }

    public static String getAppVersionName() {
        return config.getBuildConfigGetter().getVersionName();
    }

    /**
     * 网络类型：wifi、enterNet、5g、4g、3g、2g、none
     */
    public static String getNetworkType() {
        if (!isAgreed()) {
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi and Ethernet are checked first; only the remaining types fall through to the
        // subtype switch.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return "enterNet";
        }
        // Unlisted subtypes, including ones added later, map to "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "unknown";
            default:
                return "3g";
        }
    }

    /**
     * 绑定设备的MSA服务读取OAID等标识；无服务或未同意隐私协议时回调isSupport为false的结果
     */
    public static void startRequestOaidInfo(final OaidInfoRequestListener listener) {
        final Context context = getContext();
        // Without agreement the listener gets an empty result at once and nothing is bound.
        if (!isAgreed()) {
            listener.onResult(new OaidInfo());
            return;
        }
        Intent intent = new Intent("com.bun.msa.action.bindto.service");
        intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
        intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                OaidInfo info = new OaidInfo();
                // Any failure still reaches the unbind and the callback with whatever was
                // gathered.
                try {
                    IRemoteService service = Stub.asInterface(binder);
                    if (service != null && service.isReady()) {
                        info.oaid = service.getName();
                        info.vaid = service.getVersion();
                        info.aaid = service.getToken();
                        info.isSupport = true;
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "requestOaid", e);
                }
                // Unbind before the callback so the connection is released whatever the listener
                // does.
                context.unbindService(this);
                listener.onResult(info);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // If bind fails, the connection is never called, so the result is delivered here instead.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onResult(new OaidInfo());
        }
    }
}
