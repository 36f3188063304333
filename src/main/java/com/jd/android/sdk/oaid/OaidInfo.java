package com.jd.android.sdk.oaid;

/**
 * 移动安全联盟(MSA)提供的设备标识
 */
public class OaidInfo {
    public boolean isSupport;
    /**
     * The identifiers start as empty strings rather than null.
     */
    public String oaid = "";
    public String vaid = "";
    public String aaid = "";
}
