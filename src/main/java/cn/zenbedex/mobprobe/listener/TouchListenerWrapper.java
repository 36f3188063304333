package cn.zenbedex.mobprobe.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import cn.zenbedex.mobprobe.model.SensorWindow;
import cn.zenbedex.mobprobe.model.TouchEvent;
import cn.zenbedex.mobprobe.app.ThreadHelper;

public class TouchListenerWrapper implements OnTouchListener {
    private final OnTouchListener wrapped;

    public TouchListenerWrapper(OnTouchListener listener) {
        this.wrapped = listener;
    }

    private void dispatchTouch(int action, long time, MotionEvent event) {
        ThreadHelper.postToWorker(new TouchEventRunnable(this, action, MotionEvent.obtain(event), time));
    }

    // Records the touch when enabled, then delegates to the original listener
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (ListenerHooker.isEnabled()) {
            long time = System.currentTimeMillis();
            TouchEvent touchEvent;
            switch (event.getAction()) {

                case MotionEvent.ACTION_MOVE:
                    dispatchTouch(2, time, event);

                    break;
                case MotionEvent.ACTION_UP:
                    dispatchTouch(1, time, event);

                    break;

                case MotionEvent.ACTION_DOWN:

                    SensorWindow sw = new SensorWindow(event.getTouchMinor(), event.getTouchMajor(), event
                            .getSize(), event.getPressure(), time);
                    touchEvent = new TouchEvent(0, event.getRawX(), event.getRawY(), time);
                    ThreadHelper.postToWorker(new TouchPostRunnable(this, sw, touchEvent));
                    break;
                default:
                    break;

            }
        }

        if (wrapped != null)
            return wrapped.onTouch(view, event);

        return false;
    }

}
