package cn.zenbedex.ecbc.lifecycle;

import android.view.View;

import cn.zenbedex.ecbc.clipboard.TouchHookInstaller;
import cn.zenbedex.mobprobe.listener.LayoutListenerBase;

class LayoutListener extends LayoutListenerBase {

    final ActivityTracker tracker;

    LayoutListener(ActivityTracker activityTracker, View view) {
        super(view);
        this.tracker = activityTracker;
    }

    @Override
    public void onGlobalLayout() {
        TouchHookInstaller.hook(getView());
    }
}
