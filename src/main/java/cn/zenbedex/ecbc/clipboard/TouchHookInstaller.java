package cn.zenbedex.ecbc.clipboard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.zenbedex.ecbc.MetricsFactory.RecordCollector;
import cn.zenbedex.ecbc.lifecycle.ThreadUtils;
import cn.zenbedex.ecbc.record.CodeTimeRecord;
import cn.zenbedex.ecbc.record.MotionSample;
import cn.zenbedex.ecbc.record.SensorReading;
import cn.zenbedex.ecbc.strings.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射替换View的OnTouchListener、给输入框加TextWatcher，采集触摸与输入长度
 */
public class TouchHookInstaller {

    private static volatile boolean enabled;
    private static Method getListenerInfo;
    private static Field touchListenerField;

    /**
     * Must run before hook for touch wrapping to work. If reflection fails, touches go unwrapped
     * but EditText watching still works.
     */
    public static void install() {
        try {
            getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            touchListenerField = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnTouchListener");
            touchListenerField.setAccessible(true);
        } catch (Exception e) {
            // A null method turns wrapTouchListener into a no-op.
            getListenerInfo = null;
        }
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    /**
     * 给view及其子view装上采集，已装过的叶子view用tag标记
     */
    public static void hook(View view) {
        // Hidden views and their subtrees are skipped, so call hook again once they are visible.
        // Only leaves are tagged, so groups are walked on every call and new children get hooked.
        if (view.getVisibility() != View.VISIBLE || view.getTag(StringTable.CODE_B) != null) {
            return;
        }
        wrapTouchListener(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        } else {
            if (view instanceof EditText) {
                ((EditText) view).addTextChangedListener(new TextLengthWatcher());
            }
            // The tag stops a second TextLengthWatcher from being added on later calls.
            view.setTag(StringTable.CODE_B, StringTable.CODE_A);
        }
    }

    private static void wrapTouchListener(View view) {
        if (getListenerInfo == null) {
            return;
        }
        try {
            Object listenerInfo = getListenerInfo.invoke(view);
            View.OnTouchListener listener = (View.OnTouchListener) touchListenerField.get(listenerInfo);
            // A listener that is already a recorder is left alone, so repeated calls do not nest
            // wrappers.
            if (!(listener instanceof TouchRecorder)) {
                touchListenerField.set(listenerInfo, new TouchRecorder(listener));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This class hands records to RecordCollector only on the worker thread. Any item that is
     * neither a motion sample nor a sensor reading must be a CodeTimeRecord, or the cast throws.
     */
    private static void record(final Object item) {
        ThreadUtils.runOnWorker(new Runnable() {
            @Override
            public void run() {
                RecordCollector collector = RecordCollector.getInstance();
                if (item instanceof MotionSample) {
                    collector.add((MotionSample) item);
                } else if (item instanceof SensorReading) {
                    collector.add((SensorReading) item);
                } else {
                    collector.add((CodeTimeRecord) item);
                }
            }
        });
    }

    /**
     * 记录按下(0)、抬起(1)、移动(2)，按下时另记触点大小和压力，再交给原来的listener
     */
    static class TouchRecorder implements View.OnTouchListener {
        private final View.OnTouchListener wrapped;

        TouchRecorder(View.OnTouchListener wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // While disabled, touches pass through unrecorded, but the wrapper stays installed.
            if (enabled) {
                long time = System.currentTimeMillis();
                int action = event.getAction();
                // getAction is not masked, so actions such as a second pointer going down map to
                // -1 and are skipped.
                int type = action == MotionEvent.ACTION_DOWN ? 0 : action == MotionEvent.ACTION_UP ? 1
                        : action == MotionEvent.ACTION_MOVE ? 2 : -1;
                if (type >= 0) {
                    if (type == 0) {
                        record(new SensorReading(event.getTouchMinor(), event.getTouchMajor(), event.getSize(),
                                event.getPressure(), time));
                    }
                    record(new MotionSample(type, event.getRawX(), event.getRawY(), time));
                }
            }
            // Returns false when there is no original listener, so the view's normal touch
            // handling goes on.
            return wrapped != null && wrapped.onTouch(view, event);
        }
    }

    static class TextLengthWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the text length is recorded, once after each change.
            if (enabled && s != null) {
                record(new CodeTimeRecord(s.length(), System.currentTimeMillis()));
            }
        }
    }
}
