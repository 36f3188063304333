package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Stand-in for React Native's ViewManager: makes the native view of a JS component and sets its props through the
 * {@link ReactProp} setters.
 */
public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void updateProperties(T viewToUpdate, Map<String, Object> props) {
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            for (Method setter : getClass().getMethods()) {
                ReactProp reactProp = setter.getAnnotation(ReactProp.class);
                if (reactProp != null && reactProp.name().equals(prop.getKey())) {
                    try {
                        setter.invoke(this, viewToUpdate, prop.getValue());
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                                : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        onAfterUpdateTransaction(viewToUpdate);
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    public void onDropViewInstance(T view) {
    }
}
