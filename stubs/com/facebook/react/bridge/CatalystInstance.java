package com.facebook.react.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for React Native's CatalystInstance, the bridge between JS and the native modules. No JS engine runs on a
 * JVM, so the JS side is whoever drives it: {@link #invokeNative} calls a module's {@link ReactMethod} by name with
 * JSON-like arguments (String, Boolean, Number, Map, List, and a {@link Callback} for a JS function), as the JS bundle
 * does, and every call native code makes into a JS module is kept in {@link #getJSCalls()}.
 */
public class CatalystInstance {
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final List<JSCall> mJSCalls = new CopyOnWriteArrayList<>();
    private volatile boolean mDestroyed;

    public void addNativeModule(NativeModule module) {
        NativeModule existing = mNativeModules.get(module.getName());
        if (existing != null && !module.canOverrideExistingModule()) {
            throw new IllegalStateException("Native module " + module.getName() + " tried to override "
                    + existing.getClass().getName() + ".");
        }
        mNativeModules.put(module.getName(), module);
    }

    public Collection<NativeModule> getNativeModules() {
        return new ArrayList<>(mNativeModules.values());
    }

    public NativeModule getNativeModule(String moduleName) {
        return mNativeModules.get(moduleName);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : mNativeModules.values()) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(jsInterface.getSimpleName(), args);
            }
            if (!mDestroyed) {
                mJSCalls.add(new JSCall(jsInterface.getSimpleName(), method.getName(), args == null ? new Object[0] : args));
            }
            return null;
        });
    }

    /**
     * The calls made into JS modules, oldest first (for instance RCTDeviceEventEmitter.emit(name, data)).
     */
    public List<JSCall> getJSCalls() {
        return new ArrayList<>(mJSCalls);
    }

    /**
     * Calls module.method(args) as JS does. Each Callback may be invoked once, as in React Native.
     */
    public Object invokeNative(String moduleName, String methodName, Object... args) {
        NativeModule module = mNativeModules.get(moduleName);
        if (module == null || mDestroyed) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                Class<?>[] types = method.getParameterTypes();
                Object[] javaArgs = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    javaArgs[i] = fromJS(types[i], args[i]);
                }
                try {
                    return method.invoke(module, javaArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                            : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(moduleName + "." + methodName + " with " + args.length + " arguments is not a @ReactMethod");
    }

    private static Object fromJS(Class<?> type, Object arg) {
        if (type == Callback.class) {
            Callback jsFunction = (Callback) arg;
            boolean[] invoked = {false};
            return (Callback) answer -> {
                if (invoked[0]) {
                    throw new RuntimeException("Illegal callback invocation from native module. This callback type only permits a single invocation from native code.");
                }
                invoked[0] = true;
                jsFunction.invoke(answer);
            };
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) arg).intValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) arg).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) arg).floatValue();
        }
        return arg;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void destroy() {
        mDestroyed = true;
        for (NativeModule module : mNativeModules.values()) {
            module.invalidate();
        }
    }

    /**
     * One call from native code into a JS module.
     */
    public static class JSCall {
        public final String module;
        public final String method;
        public final Object[] args;

        JSCall(String module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            return module + "." + method + Arrays.toString(args);
        }
    }
}
