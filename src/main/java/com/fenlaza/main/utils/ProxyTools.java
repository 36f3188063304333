package com.fenlaza.main.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public class ProxyTools {

    /**
     * 给回调套一层代理，打印每次调用的方法名与参数
     */
    @SuppressWarnings("unchecked")
    public static <T> T getShowMethodInfoProxy(final T target) {
        // Only interfaces declared directly on the target's class are proxied. With none, the
        // target comes back unwrapped.
        Class<?>[] interfaces = target.getClass().getInterfaces();
        if (interfaces.length == 0) {
            return target;
        }
        // The result implements those interfaces only, so assign it to an interface type.
        return (T) Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces, (proxy, method, args) -> {
            StringBuilder info = new StringBuilder(method.getName()).append("(");
            // args is null for methods with no parameters.
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    info.append(i > 0 ? ", " : "").append(args[i]);
                }
            }
            Log.d("ProxyTools", info.append(")").toString());
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrows the target's own exception so callers see the same exception as without
                // the proxy.
                throw e.getCause();
            }
        });
    }
}
