package cn.zenbedex.ecbc.lifecycle;

import android.view.View;

import cn.zenbedex.ecbc.clipboard.TouchHookInstaller;
import cn.zenbedex.ecbc.clipboard.ViewLayoutListener;

class LayoutListener extends ViewLayoutListener {

    final ActivityTracker tracker;

    LayoutListener(ActivityTracker activityTracker, View view) {
        super(view);
        this.tracker = activityTracker;
    }

    @Override
    public void onGlobalLayout() {
        TouchHookInstaller.onOrientationChanged(isOrientationChanged());
    }
}
