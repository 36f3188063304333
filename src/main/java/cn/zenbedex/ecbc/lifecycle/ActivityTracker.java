package cn.zenbedex.ecbc.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;

import cn.zenbedex.ecbc.bridge.ForegroundMonitor;
import cn.zenbedex.ecbc.encoding.Logger2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private final Map layoutListeners;
    private final Map startTimes;
    //通过计数法跟踪activity数量来判断是否跳转后台
    private int activityCount;
    private int lastOrientation;

    public ActivityTracker() {
        layoutListeners = new HashMap();
        startTimes = new LinkedHashMap();
        activityCount = 0;
        lastOrientation = Configuration.ORIENTATION_UNDEFINED;
    }

    private boolean isOrientationChanged() {
        int currentOrientation = AppHolder.getApp().getResources().getConfiguration().orientation;
        return lastOrientation != Configuration.ORIENTATION_UNDEFINED && lastOrientation != currentOrientation;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        View decorView = activity.getWindow().getDecorView();
        View rootView = decorView.findViewById(android.R.id.content);
        LayoutListener l = new LayoutListener(this, rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(l);
        layoutListeners.put(activity, l);
        //检测屏幕方向是否切换
        if(isOrientationChanged()) {
            return;
        }
        if (activityCount == 0) {
            //前台开始
            startTimes.put(activity, System.currentTimeMillis());
            ForegroundMonitor.getInstance().onForeground();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activityCount == 0) {
            //前台开始
            Logger2.d(decodeBase64("ofnRnvvnrPzenOrqocrInOD/fg=="));
            //检测屏幕方向是否切换
            if(!isOrientationChanged()) {
                long foregroundTime = System.currentTimeMillis();
                ThreadUtils.runOnWorker(new ForegroundTask(this, foregroundTime));
            }
        } else {
            startTimes.put(activity, System.currentTimeMillis());
            //多activity时，检测页面跳转
            int size = startTimes.size();
            if(size > 1) {
                Object[] array = startTimes.keySet().toArray(new Activity[0]);
                Activity fromActivity = (Activity) array[size - 2];
                Long fromTime = (Long) startTimes.get(fromActivity);
                Long toTime = (Long) startTimes.get(activity);
                recordPageSwitch(fromActivity.getLocalClassName(), activity.getLocalClassName(), fromTime, toTime);
            }
            ForegroundMonitor.getInstance().onForeground();
        }
        activityCount++;
        lastOrientation = AppHolder.getApp().getResources().getConfiguration().orientation;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            //后台开始
            Logger2.d(decodeHex("9367cb14b828f87fdc01bc21fc54e23f8800", 120));
            if(isOrientationChanged()) {
                return;
            }
            long backgroundTime = System.currentTimeMillis();
            ThreadUtils.runOnWorker(new BackgroundTask(this, backgroundTime));
        } else {
            startTimes.remove(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        View content = rootView.findViewById(android.R.id.content);
        content.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) layoutListeners.remove(activity));

        if (isOrientationChanged()) {
            return;
        }
        if(activityCount == 0) {
            Long startTime = (Long) startTimes.get(activity);
            Long endTime = System.currentTimeMillis();
            recordPageSwitch(activity.getLocalClassName(),null, startTime, endTime);
            //最后的activity结束，调用回调告诉应用进程切换到后台
            ForegroundMonitor.getInstance().onBackground();
            startTimes.remove(activity);
        }
    }

    private void recordPageSwitch(String fromPage, String toPage, Long fromTime, Long toTime) {
        ThreadUtils.runOnWorker(new PageSwitchTask(this, fromPage, toPage, fromTime, toTime));
    }
    private static String decodeHex(String hex, int a) {
        try {
            int len = hex.length() / 2;
            char[] hexChars = hex.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int index1 = "0123456789abcdef".indexOf(hexChars[i * 2]);
                int index2 = "0123456789abcdef".indexOf(hexChars[i * 2 + 1]);
                bytes[i] = (byte) (((index1 << 4) | index2));
            }
            a = (byte)(a ^ 0x40);
            bytes[0] = (byte)(bytes[0] ^ 0x76);
            byte last = bytes[0];
            for (int i = 1; i < bytes.length; ++i) {
                byte now = bytes[i];
                bytes[i] = (byte)(bytes[i] ^ last ^ a);
                last = now;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static String decodeBase64(String base64Str) {
        try {
            byte[] data = Base64.decode(base64Str, Base64.DEFAULT);

            // 异或解密
            byte[] keyBytes = "DCEyoO".getBytes();
            int dataLen = data.length;
            int keyLen = keyBytes.length;
            for (int i = 0; i < dataLen; i++) {
                data[i] ^= keyBytes[i % keyLen];
            }

            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
