package com.weltetia.jdma.minterface;

/**
 * 远程开关查询，由接入方提供
 */
public interface ISwitchQuery {

    String getValueByKey(String appId, String key, String value);

    boolean isXTime();
}
