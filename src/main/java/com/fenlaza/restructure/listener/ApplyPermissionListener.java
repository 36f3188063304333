/*
 * Single-method callback that signals a successful apply step.
 */
package com.fenlaza.restructure.listener;

public interface ApplyPermissionListener {

    void onApplySucceed();

}
