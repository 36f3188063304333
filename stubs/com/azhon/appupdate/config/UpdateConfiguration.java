package com.azhon.appupdate.config;

import com.azhon.appupdate.listener.OnButtonClickListener;

/**
 * Stand-in for azhon AppUpdate's UpdateConfiguration (com.azhon:appupdate 3.x, not served): how the update dialog
 * and the download behave.
 */
public class UpdateConfiguration {
    private boolean enableLog = true;
    private boolean jumpInstallPage = true;
    private boolean showNotification = true;
    private boolean showBgdToast = true;
    private boolean forcedUpgrade;
    private OnButtonClickListener onButtonClickListener;

    public UpdateConfiguration setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public UpdateConfiguration setJumpInstallPage(boolean jumpInstallPage) {
        this.jumpInstallPage = jumpInstallPage;
        return this;
    }

    public UpdateConfiguration setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateConfiguration setShowBgdToast(boolean showBgdToast) {
        this.showBgdToast = showBgdToast;
        return this;
    }

    public UpdateConfiguration setForcedUpgrade(boolean forcedUpgrade) {
        this.forcedUpgrade = forcedUpgrade;
        return this;
    }

    public UpdateConfiguration setButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
        return this;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isJumpInstallPage() {
        return jumpInstallPage;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isShowBgdToast() {
        return showBgdToast;
    }

    public boolean isForcedUpgrade() {
        return forcedUpgrade;
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }
}
