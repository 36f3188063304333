/*
 * Two boolean queries plus five void notifications for agreeing to or declining privacy and
 * location terms.
 */
package com.fenlaza.restructure.listener;

public interface OnPrivacyListener {

    boolean isApplyLocation();

    boolean isShowApplyPermissionDialog();

    void onAgreePrivacy();

    void onAgreePrivacyNotLocation();

    void onDisagreePrivacy();

    void onAgreeLocation();

    void onDisagreeLocation();
}
