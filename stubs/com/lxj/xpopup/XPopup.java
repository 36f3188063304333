package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Stand-in for XPopup's builder: collects where and how a popup shows and hands it to the popup.
 */
public class XPopup {

    public static class Builder {
        private boolean hasShadowBg = true;
        private SimpleCallback callback;
        private View atView;
        private PopupPosition position;
        private int offsetX;

        /**
         * The context is dropped here, unlike XPopup's builder, which keeps it.
         */
        public Builder(Context context) {
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder popupPosition(PopupPosition position) {
            this.position = position;
            return this;
        }

        public Builder offsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setup(hasShadowBg, callback, atView, position, offsetX);
            return popupView;
        }
    }
}
