package performance.jd.jdreportperformance.minterface;

/**
 * 性能SDK初始化信息
 */
public class InitInformation {
    /**
     * A non-zero value turns on report SDK logging in JDPerformance.init.
     */
    public int logLevel;
    public String deviceManufacture = "";
    public String screenInfo = "";
    public String guid = "";
    /**
     * With the default "2", JDPerformance.init passes env false; only "1" gives true.
     */
    public String env = "2";
    public String appId = "";
    public boolean debug;
    public IPerformanceController controller;

    public interface IPerformanceController {
        String getAccountId();

        String getCurrentMode();

        boolean isCloseReporting();

        String queryIpByHost(String host);
    }
}
