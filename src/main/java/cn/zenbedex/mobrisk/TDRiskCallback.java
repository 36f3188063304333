package cn.zenbedex.mobrisk;

/**
 * TDMobRisk 事件回调
 */
public interface TDRiskCallback {

    void onEvent(String event);
}
