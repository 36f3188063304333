package com.fenlaza.base.base;

import android.app.Activity;

import com.fenlaza.base.utils.ActivityManager;

/**
 * 页面栈管理（与 ActivityManager 同一个栈）
 */
public class AppManager {
    /**
     * Every call is passed to ActivityManager, so both classes see the same activity stack.
     */
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * 当前页面（栈顶）
     */
    public Activity currentActivity() {
        return ActivityManager.getInstance().getTopActivity();
    }

    /**
     * 结束指定类名的页面
     */
    public void finishActivity(Class<?> cls) {
        ActivityManager.getInstance().finishActivity(cls);
    }

    /**
     * 退出应用
     */
    public void AppExit() {
        ActivityManager.getInstance().exitApp();
    }
}
