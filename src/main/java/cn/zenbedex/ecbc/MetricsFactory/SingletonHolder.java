package cn.zenbedex.ecbc.MetricsFactory;

/**
 * Holds the shared RecordCollector instance.
 */


class SingletonHolder {

    /**
     * Created when this holder class is first initialized, which the JVM does once.
     */
    static final RecordCollector INSTANCE = new RecordCollector();

    private SingletonHolder(){};
}
