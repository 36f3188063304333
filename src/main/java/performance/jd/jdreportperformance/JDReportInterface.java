package performance.jd.jdreportperformance;

import android.content.Context;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.strategy.Strategy;

import performance.jd.jdreportperformance.entity.StategyEntity;

/**
 * 性能SDK的上报策略接口，策略来自上报通道拉取的策略
 */
public class JDReportInterface {
    /**
     * Package-private and read only by JDPerformance.init.
     */
    static boolean testEnv;

    /**
     * 使用测试环境的上报地址
     */
    public static void setTestEnv(boolean isTestEnv) {
        testEnv = isTestEnv;
    }

    /**
     * 获取typeId下chId的策略，未拉取到策略时为null
     */
    public static StategyEntity getEntity(Context context, String typeId, String chId) {
        // Returns null until the report SDK has pulled a strategy. Lookups for an unknown typeId
        // or chId are left to Strategy.
        Strategy strategy = ReportSdk.getReportsdk().getStrategy();
        return strategy == null ? null : strategy.getEntity(typeId, chId);
    }
}
