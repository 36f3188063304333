package com.weltetia.sdk.baseinfo;

/**
 * Supplied through BaseInfoConfig.Builder.setBackForegroundCheck.
 */
public interface IBackForegroundCheck {
    boolean isAppForeground();
}
