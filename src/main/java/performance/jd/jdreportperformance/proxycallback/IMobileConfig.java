package performance.jd.jdreportperformance.proxycallback;

/**
 * 移动配置回调
 */
public interface IMobileConfig {

    /**
     * 远程配置值，未配置时为defValue
     */
    String getConfig(String space, String config, String key, String defValue);
}
