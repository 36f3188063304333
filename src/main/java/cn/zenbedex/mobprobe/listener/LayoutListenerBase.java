package cn.zenbedex.mobprobe.listener;

import android.view.View;
import android.view.ViewTreeObserver;

public abstract class LayoutListenerBase implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View view;

    public LayoutListenerBase(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
