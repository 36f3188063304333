package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's popup callback.
 */
public class SimpleCallback {

    public void beforeShow(BasePopupView popupView) {
    }

    public void onDismiss(BasePopupView popupView) {
    }
}
