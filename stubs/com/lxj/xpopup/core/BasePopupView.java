package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Stand-in for XPopup's popup: shown over the activity's window. The first show inflates the popup's layout and
 * calls onCreate, then beforeShow; a tap outside the content or dismiss() takes it away and calls onDismiss.
 */
public abstract class BasePopupView extends FrameLayout {
    private SimpleCallback callback;
    private View atView;
    private PopupPosition position;
    private int offsetX;
    private boolean created;
    private View content;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(v -> dismiss());
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    public void setup(boolean hasShadowBg, SimpleCallback callback, View atView, PopupPosition position, int offsetX) {
        setBackgroundColor(hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        this.callback = callback;
        this.atView = atView;
        this.position = position;
        this.offsetX = offsetX;
    }

    public BasePopupView show() {
        if (!created) {
            content = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            content.setClickable(true);
            addView(content);
            created = true;
            onCreate();
        }
        if (callback != null) {
            callback.beforeShow(this);
        }
        place(content);
        if (getParent() == null) {
            ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    /**
     * Puts the content below (or above) the anchor view, shifted by offsetX.
     */
    protected void place(View content) {
        if (atView == null) {
            return;
        }
        int[] at = new int[2];
        atView.getLocationOnScreen(at);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.leftMargin = Math.max(0, at[0] + offsetX);
        // Left and Right are placed as Bottom, and Top at the window's top; XPopup puts the
        // content on that side of the anchor.
        params.topMargin = position == PopupPosition.Top ? 0 : at[1] + atView.getHeight();
        content.setLayoutParams(params);
    }

    public boolean isShow() {
        return getParent() != null;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (callback != null) {
                callback.onDismiss(this);
            }
        }
    }
}
