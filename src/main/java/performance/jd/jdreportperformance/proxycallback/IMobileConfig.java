package performance.jd.jdreportperformance.proxycallback;

/**
 * 移动配置回调
 */
public interface IMobileConfig {
}
