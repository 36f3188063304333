package cn.zenbedex.ecbc.bridge;

/**
 * 持有收集器的单例
 */
public class AppHolder {
    private final Collector collector;

    public static AppHolder getInstance() {
        return Holder.INSTANCE;
    }

    public void stop() {
        collector.reportNow();
    }

    public void checkMainThread() {
        collector.isMainThread();
    }

    private AppHolder() {
       collector = new DefaultCollector();
    }

	/**
	 * 延迟创建单例
	 */
	static class Holder {
		final static AppHolder INSTANCE = new AppHolder();
		private Holder() {
		}
	}
}
