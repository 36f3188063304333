package cn.zenbedex.mobprobe.listener;

import cn.zenbedex.mobprobe.model.SensorWindow;
import cn.zenbedex.mobprobe.model.TouchEvent;
import cn.zenbedex.mobprobe.device.ReportCache;

class TouchPostRunnable implements Runnable {
    final TouchListenerWrapper wrapper;
    final SensorWindow window;
    final TouchEvent touchEvent;

    TouchPostRunnable(TouchListenerWrapper wrapper, SensorWindow sensorWindow, TouchEvent touchEvent) {
        this.wrapper = wrapper;
        this.window = sensorWindow;
        this.touchEvent = touchEvent;
    }

    @Override
    public void run() {
        ReportCache.getInstance().addWindow(this.window);
        ReportCache.getInstance().addTouchEvent(this.touchEvent);
    }
}
