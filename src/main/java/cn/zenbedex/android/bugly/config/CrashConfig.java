package cn.zenbedex.android.bugly.config;

/**
 * 崩溃采集配置：堆栈中标识本SDK的包名前缀，及是否保存所有崩溃（否则只保存本SDK的）
 */
public class CrashConfig {
    private static final String TAG = "cn.zenbedex";

    public static String getTag() {
        return TAG;
    }

    /**
     * Always false, whatever the tag.
     */
    public static boolean isCrashReportEnabled() {
        return false;
    }
}
