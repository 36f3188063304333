package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for XPopup's popup that rises from the bottom of the window.
 */
public abstract class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void place(View content) {
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.gravity = Gravity.BOTTOM;
        content.setLayoutParams(params);
    }
}
