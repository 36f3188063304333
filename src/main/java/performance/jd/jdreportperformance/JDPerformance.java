package performance.jd.jdreportperformance;

import android.app.Application;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.entity.UserProfile;
import com.weltetia.lib.lightlog.Logger;
import com.weltetia.wireless.jdsdk.perfmonitor.device.DeviceInfo;
import com.weltetia.wireless.jdsdk.perfmonitor.device.PerfLog;

import performance.jd.jdreportperformance.minterface.InitInformation;

/**
 * 性能SDK入口：保存应用与初始化信息，并以此初始化上报通道
 */
public class JDPerformance {
    private static Application application;

    public static void init(Application app, boolean reportingEnabled, final InitInformation info) {
        // Stored first because report() reads getApplication() to get the network type.
        application = app;
        DeviceInfo.initInfo = info;
        DeviceInfo.reportingEnabled = reportingEnabled;
        // info must not be null, since its fields are read right away.
        PerfLog.setLogLevel(info.logLevel);
        UserProfile profile = new UserProfile();
        profile.setAppId(info.appId);
        // Only "1" gives true; the default "2" and any other value give false.
        profile.setEnv("1".equals(info.env));
        // testEnv is read only here, so JDReportInterface.setTestEnv must be called before init.
        if (JDReportInterface.testEnv) {
            profile.setOnline(false);
        }
        if (info.controller != null) {
            // The callback asks the controller each time it is called, instead of keeping a value
            // taken at init.
            profile.setAccountIdConfig(new UserProfile.IAccountIdCallBack() {
                @Override
                public String accountId() {
                    return info.controller.getAccountId();
                }
            });
        }
        // Logging is on when a log level is set or when debug is true.
        ReportSdk.getReportsdk().initialize(app, profile, new Logger(info.logLevel != 0 || info.debug).setFixedTag("JDPerformance"));
    }

    public static Application getApplication() {
        return application;
    }
}
