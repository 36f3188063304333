package cn.zenbedex.ecbc.bridge;

import cn.zenbedex.ecbc.lifecycle.ThreadUtils;

/**
 * 默认收集器，在TdEcbcHandler线程上组装并上报数据
 */
class DefaultCollector implements Collector {

    /**
     * One reporter per collector, and Bridge creates a single collector.
     */
    private final DeviceReporter reporter = new DeviceReporter();

    @Override
    public void reportNow() {
        reporter.report();
    }

    @Override
    public boolean isMainThread() {
        return ThreadUtils.isMainThread();
    }
}
