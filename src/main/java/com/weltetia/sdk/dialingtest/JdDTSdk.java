/*
 * Static facade for the dialing-test SDK. init sets the upload switch, and optionally the SafeApi
 * holder, then hands the context and reporter factory to the DialingTestManager singleton. Network
 * diagnosis and active tests are delegated to that singleton. A thread-mode integer is stored for
 * getMode readers, and encryptString forwards to StringEncryptor.
 */
package com.weltetia.sdk.dialingtest;

import android.content.Context;

import com.weltetia.sdk.dialingtest.common.ma.IReporterFactory;
import com.weltetia.sdk.dialingtest.common.ma.IResultListener;
import com.weltetia.sdk.dialingtest.common.safe.SafeApi;
import com.weltetia.sdk.dialingtest.common.safe.SafeApiHolder;
import com.weltetia.wireless.jdsdk.perfmonitor.config.ReportSwitch;
import com.weltetia.wireless.jdsdk.perfmonitor.crypto.StringEncryptor;

public class JdDTSdk {
    /**
     * Defaults to 0; setThreadMode stores any int with no range check.
     */
    private static int mode = 0;

    public static int getMode() {
        return mode;
    }

    public static void setThreadMode(int mode) {
        JdDTSdk.mode = mode;
    }

    /**
     * sdk初始化
     *
     * @param application    上下文
     * @param uploadReport   是否上传拨测数据，true上传，false不上传
     * @param reportFactory  上传拨测数据工具
     */
    @Deprecated
    public static void init(Context application, boolean uploadReport, IReporterFactory reportFactory) {
        ReportSwitch.setUploadReport(uploadReport);
        DialingTestManager.getInstance().init(application, reportFactory);
    }

    /**
     * 开始诊断
     *
     * @param listener 诊断结果监听器
     */
    public static void doNetworkDiagnose(IResultListener listener) {
        // Results arrive through the listener rather than as a return value.
        DialingTestManager.getInstance().startNetworkDiagnose(listener);
    }

    /**
     * 执行主动探测
     */
    public static void doActiveTest() {
        DialingTestManager.getInstance().startActiveTest();
    }

    @Deprecated
    public static void init(Context application, boolean uploadReport, IReporterFactory reportFactory, SafeApi safeApi) {
        ReportSwitch.setUploadReport(uploadReport);
        // The SafeApi is registered before the manager is initialized, so it is already in place
        // when init runs.
        SafeApiHolder.setSafeApi(safeApi);
        DialingTestManager.getInstance().init(application, reportFactory);
    }

    /**
     * Delegates directly, with no handling of its own for null input.
     */
    public static String encryptString(String str) {
        return StringEncryptor.encrypt(str);
    }
}
