package com.fenlaza.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可上下拖动的底部面板：位置 1 完全展开，位置 2 下移 topHeight（最大可拖动高度）；松手后停到较近的位置。
 * 内容（列表）要不要让面板拦截滑动由 RequestInterceptCallBack 决定。
 */
public class DragUpDownLinearLayout extends LinearLayout {
    /**
     * Movement below this distance is treated as a tap and does not start a drag.
     */
    private final int touchSlop;
    private RequestInterceptCallBack interceptCallBack;
    private int topHeight;
    private float downY;
    private float downOffset;

    public DragUpDownLinearLayout(Context context) {
        this(context, null);
    }

    public DragUpDownLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface RequestInterceptCallBack {
        boolean canIntercept(boolean isIntercept);
    }

    public void setInterceptCallBack(RequestInterceptCallBack interceptCallBack) {
        this.interceptCallBack = interceptCallBack;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    /**
     * 1 means fully expanded (translation 0). Any other value lowers the panel by topHeight.
     */
    public void setLocation(int location) {
        setTranslationY(location == 1 ? 0 : topHeight);
    }

    public void addMyView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the start point but does not intercept, so children still receive the DOWN and
        // can handle taps or scrolls.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            downOffset = getTranslationY();
            return false;
        }
        // Wants the gesture only on a MOVE past touchSlop. The callback can veto this or force it,
        // e.g. to leave a list scrolling.
        boolean isIntercept = ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getRawY() - downY) > touchSlop;
        return interceptCallBack != null ? interceptCallBack.canIntercept(isIntercept) : isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                downOffset = getTranslationY();
                // Returning true on DOWN keeps the following MOVE and UP events coming when no
                // child consumed the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped to [0, topHeight]. Example: topHeight 600, start offset 0, finger moved
                // 250 down gives 250. Moved 900 gives 600.
                setTranslationY(Math.max(0, Math.min(topHeight, downOffset + event.getRawY() - downY)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end. With topHeight 600, a release at 250 (< 300) goes to 1,
                // and a release at 300 goes to 2.
                setLocation(getTranslationY() < topHeight / 2f ? 1 : 2);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
