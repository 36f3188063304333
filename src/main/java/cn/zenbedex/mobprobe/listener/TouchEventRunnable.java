package cn.zenbedex.mobprobe.listener;

import android.view.MotionEvent;

import cn.zenbedex.mobprobe.model.TouchEvent;
import cn.zenbedex.mobprobe.device.ReportCache;

class TouchEventRunnable implements Runnable {
    final TouchListenerWrapper wrapper;
    final int action;
    final MotionEvent event;
    final long time;

    TouchEventRunnable(TouchListenerWrapper wrapper, int action, MotionEvent motionEvent, long time) {
        this.wrapper = wrapper;
        this.action = action;
        this.event = motionEvent;
        this.time = time;
    }

    @Override
    public void run() {
        ReportCache.getInstance().addTouchEvent(new TouchEvent(this.action, this.event.getRawX(), this.event.getRawY(), this.time));
    }
}
