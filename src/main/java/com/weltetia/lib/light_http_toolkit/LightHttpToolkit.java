/*
 * Keeps the process-wide config and logger as static state and hands out request factory builders.
 * init stores the config and replaces the logger with one tagged "LightHttp". If init has not run,
 * getConfig and getLogger build defaults lazily: a config with a null context and logging off.
 */
package com.weltetia.lib.light_http_toolkit;

import android.content.Context;
import android.util.Log;

import com.weltetia.lib.light_http_toolkit.http.RequestFactory;
import com.weltetia.lib.lightlog.Logger;

public class LightHttpToolkit {
    private static LightHttpToolkitConfig mConfig;
    //debug模式logger配置
    private static Logger logger;
    private static boolean initialized;

    private LightHttpToolkit(){}

    public static LightHttpToolkitConfig getConfig(){
        if (mConfig == null){
            // 先设置默认配置，避免getLogger()再次进入getConfig()造成无限递归
            mConfig = new LightHttpToolkitConfig.Builder(null).build();
            getLogger().e("config is null, will use default config");
        }
        return mConfig;
    }

    public static Context getContext() {
        return getConfig().getContext();
    }

    public static Logger getLogger() {
        if (logger == null){
            // Made lazily without a fixed tag; a later init replaces it.
            logger = new Logger(getConfig().isEnableLog());
        }
        return logger;
    }

    public static void init(LightHttpToolkitConfig config) {
        // A null config is ignored, so any earlier config and logger stay in place.
        if (config == null) {
            Log.e("LightHttp","config can not be null");
            return;
        }

        // logger is non-null here because only init sets initialized, and init also sets logger; a
        // repeat init only warns and then replaces both.
        if (initialized){
            logger.w("warning:LightHttpTool has been initialized.");
        }
        mConfig = config;
        logger = new Logger(mConfig.isEnableLog()).setFixedTag("LightHttp");
        initialized = true;
    }

    public static RequestFactory.RequestFactoryBuilder newRequestFactoryBuilder() {
        return new RequestFactory.RequestFactoryBuilder();
    }
}
