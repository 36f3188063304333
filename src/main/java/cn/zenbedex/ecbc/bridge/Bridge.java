package cn.zenbedex.ecbc.bridge;

import cn.zenbedex.ecbc.clipboard.TouchHookInstaller;
import cn.zenbedex.ecbc.sensor.SensorMonitor;

/**
 * 持有收集器的单例
 */
public class Bridge {
    private final Collector collector;

    /**
     * The instance is created on the first call, when Holder is loaded.
     */
    public static Bridge getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 开始采集传感器与触摸、输入数据
     */
    public void start() {
        SensorMonitor.getInstance().start();
        TouchHookInstaller.enable();
    }

    public void stop() {
        SensorMonitor.getInstance().stop();
        TouchHookInstaller.disable();
        // Collection is switched off before the report, so touches during the report are not
        // recorded.
        collector.reportNow();
    }

    public void checkMainThread() {
        // The result is discarded.
        collector.isMainThread();
    }

    private Bridge() {
       collector = new DefaultCollector();
    }

	/**
	 * 延迟创建单例
	 */
	static class Holder {
		final static Bridge INSTANCE = new Bridge();
		private Holder() {
		}
	}
}
