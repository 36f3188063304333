package expo.modules;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for Expo's ReactActivityDelegateWrapper (expo-modules-core, Kotlin, not served): forwards every call to
 * the app's delegate, its protected ones by reflection. No Expo module is linked, so there is nothing to add.
 */
public class ReactActivityDelegateWrapper extends ReactActivityDelegate {
    private final ReactActivityDelegate delegate;

    public ReactActivityDelegateWrapper(ReactActivity activity, ReactActivityDelegate delegate) {
        super(activity, null);
        this.delegate = delegate;
    }

    private Object invokeDelegateMethod(String name, Class<?>[] types, Object... args) {
        for (Class<?> c = delegate.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(delegate, args);
            } catch (NoSuchMethodException e) {
                // declared higher up
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                        : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException(name);
    }

    @Override
    protected ReactRootView createRootView() {
        return (ReactRootView) invokeDelegateMethod("createRootView", new Class<?>[0]);
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        return (ReactNativeHost) invokeDelegateMethod("getReactNativeHost", new Class<?>[0]);
    }

    @Override
    public ReactInstanceManager getReactInstanceManager() {
        return delegate.getReactInstanceManager();
    }

    @Override
    public String getMainComponentName() {
        return delegate.getMainComponentName();
    }

    @Override
    protected boolean isConcurrentRootEnabled() {
        return (Boolean) invokeDelegateMethod("isConcurrentRootEnabled", new Class<?>[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        invokeDelegateMethod("onCreate", new Class<?>[]{Bundle.class}, savedInstanceState);
    }

    @Override
    protected void onResume() {
        invokeDelegateMethod("onResume", new Class<?>[0]);
    }

    @Override
    protected void onPause() {
        invokeDelegateMethod("onPause", new Class<?>[0]);
    }

    @Override
    protected void onDestroy() {
        invokeDelegateMethod("onDestroy", new Class<?>[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        return delegate.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);
    }
}
