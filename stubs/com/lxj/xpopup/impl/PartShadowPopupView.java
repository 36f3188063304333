package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's popup that opens beside its anchor view, shading the rest of the window.
 */
public abstract class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }
}
