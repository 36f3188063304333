/*
 * Clickable text span with its own colour and optional underline that forwards debounced clicks to
 * a simple listener.
 */
package com.fenlaza.restructure.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenlaza.main.utils.DoubleClickUtils;

public class TextViewSpan extends ClickableSpan {
    private int color;
    private boolean isShowLine;
    private OnClickListener mListener;

    public TextViewSpan(int color, boolean isShowLine, OnClickListener listener) {
        this.color = color;
        this.isShowLine = isShowLine;
        mListener = listener;
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        // Applied each time the text is drawn, overriding the link colour and underline the base
        // class would otherwise set.
        textPaint.setColor(color);
        textPaint.setUnderlineText(isShowLine);
    }

    @Override
    public void onClick(@NonNull View view) {
        // Clicks that DoubleClickUtils treats as rapid repeats are dropped, and a null listener
        // makes clicks do nothing.
        if (DoubleClickUtils.isDoubleClick()) {
            return;
        }
        if (null != mListener) {
            mListener.click();
        }
    }

    public interface OnClickListener {
        void click();
    }

}
