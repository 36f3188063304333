package cn.zenbedex.ecbc.bridge;

/**
 * 收集器：上报已采集的行为数据
 */
public interface Collector {

    /**
     * Sends what has been collected so far; Bridge.stop calls it.
     */
    void reportNow();

    boolean isMainThread();
}
