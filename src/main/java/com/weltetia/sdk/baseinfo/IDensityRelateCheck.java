package com.weltetia.sdk.baseinfo;

/**
 * Supplied through BaseInfoConfig.Builder.setDensityRelateCheck.
 */
public interface IDensityRelateCheck {
    boolean isOriginalCall();
}
