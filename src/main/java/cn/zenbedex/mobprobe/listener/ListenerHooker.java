package cn.zenbedex.mobprobe.listener;

import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.zenbedex.mobprobe.util.DecryptUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ListenerHooker {

    private static boolean enabled = false;
    private static Method getListenerInfo;
    private static Field touchListenerField;

    public static void enable() {
        enabled = true;
    }

    public static void hook(View rootView) {
        if (rootView.getVisibility() != View.VISIBLE) {
            return;
        }
        Object tag = rootView.getTag(0xFF000002);
        if (tag == null) {
            if (rootView instanceof ViewGroup) {

                wrapTouchListener(rootView);
                ViewGroup group = (ViewGroup) rootView;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    hook(group.getChildAt(i));
                }
            } else {
                boolean isEditText = false;
                if (rootView instanceof EditText) {
                    isEditText = true;
                }
                wrapTouchListener(rootView);
                if (isEditText) {
                    addTextWatcher((EditText) rootView);
                }
                // Marks the leaf view as already hooked
                rootView.setTag(0xFF000002, 0xFF000012);
            }
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void disable() {
        enabled = false;
    }

    public static void initReflection() {

        if (getListenerInfo == null) {
            try {
                Class viewClazz = Class.forName(DecryptUtils.dd("YW5kcm9pZC52aWV3LlZpZXc="));
                getListenerInfo = viewClazz.getDeclaredMethod(DecryptUtils.dd("Z2V0TGlzdGVuZXJJbmZv"));
                getListenerInfo.setAccessible(true);
            } catch (ClassNotFoundException | NoSuchMethodException e) {

            }
        }
        if (touchListenerField == null) {
            try {
                Class viewListenerClazz = Class.forName(DecryptUtils.dd("YW5kcm9pZC52aWV3LlZpZXckTGlzdGVuZXJJbmZv"));
                touchListenerField = viewListenerClazz.getDeclaredField(DecryptUtils.dd("bU9uVG91Y2hMaXN0ZW5lcg=="));
                touchListenerField.setAccessible(true);
            } catch (ClassNotFoundException | NoSuchFieldException e) {
            }
        }
    }

    private static void wrapTouchListener(View view) {
        try {
            Object listenerInfo = getListenerInfo.invoke(view);
            OnTouchListener listener = (OnTouchListener) touchListenerField.get(listenerInfo);
            if (!(listener instanceof TouchListenerWrapper)) {
                TouchListenerWrapper wrapper = new TouchListenerWrapper(listener);
                touchListenerField.set(listenerInfo, wrapper);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private static void addTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextChangeWatcher());
    }
}
