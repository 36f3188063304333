package performance.jd.jdreportperformance.entity;

/**
 * 上报策略：ret为"1"时开启，rt为"1"时实时上报，param为该channel的配置json
 */
public class StategyEntity {
    /**
     * Fields default to empty, so checks like "1".equals(ret) are false without a null check.
     */
    public String rt = "";
    public String ret = "";
    public String param = "";
}
