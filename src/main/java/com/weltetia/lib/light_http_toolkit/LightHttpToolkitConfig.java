/*
 * Settings built through the nested Builder, whose defaults are empty strings, logging off and no
 * uuid supplier. The constructor copies the builder's fields once. The two URL setters are the
 * exception: they write straight into the static ApiUrls fields rather than into the config.
 * LightHttpToolkit.init stores the built instance as the global config.
 */
package com.weltetia.lib.light_http_toolkit;

import android.app.Application;
import android.content.Context;

import com.weltetia.lib.light_http_toolkit.api.ApiUrls;
import com.weltetia.lib.light_http_toolkit.util.Supplier;

public class LightHttpToolkitConfig {

    private final Application context;
    private final String partner;
    private final String clientVersion;
    private final String build;

    private final boolean enableLog;
    private Supplier<String> uuidSupplier;

    /**
     * Copies values at construction, so changing the builder afterwards does not change an already
     * built config.
     */
    public LightHttpToolkitConfig(Builder builder) {
        this.context = builder.context;
        this.partner = builder.partner;
        this.clientVersion = builder.clientVersion;
        this.build = builder.build;
        this.uuidSupplier = builder.uuidSupplier;
        this.enableLog = builder.enableLog;
    }

    public String getBuild() {
        return build;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public Context getContext() {
        return context;
    }

    public String getPartner() {
        return partner;
    }

    /**
     * With no supplier it returns the fixed default; otherwise the supplier is called on every
     * call, with no caching, so it must return quickly.
     */
    public String getUuid() {
        if (uuidSupplier == null) {
            return "defaultUuid";
        }
        return uuidSupplier.get();
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public static class Builder {
        private final Application context;
        /**
         * Unset identity strings stay empty rather than null.
         */
        private String partner = "";
        private String clientVersion = "";
        private String build = "";

        private Supplier<String> uuidSupplier = null;
        private boolean enableLog = false;

        /**
         * context may be null, as in the default config LightHttpToolkit builds, and getContext
         * then returns null.
         */
        public Builder(Application context) {
            this.context = context;
        }

        /**
         * 创建LightHttpToolkitConfig对象
         */
        public LightHttpToolkitConfig build() {
            return new LightHttpToolkitConfig(this);
        }

        public Builder setBuild(String build) {
            this.build = build;
            return this;
        }

        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        /**
         * 设置是否打开日志，在调试与测试阶段可以打开，发布时需要默认为false
         * 默认为false
         */
        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setPartner(String partner) {
            this.partner = partner;
            return this;
        }

        /**
         * 线上url地址，此地址必须为一个http或者https的协议的url地址，根据应用所使用的协议，应当与此url的协议相同
         */
        public Builder setUrlOnline(String urlOnline) {
            // Takes effect as soon as this setter runs, even if build() is never called, and it
            // changes the URL for every config because ApiUrls is static.
            ApiUrls.onlineUrl = urlOnline;
            return this;
        }

        /**
         * 测试url地址，此地址必须为一个http或者https的协议的url地址，根据应用所使用的协议，应当与此url的协议相同
         */
        public Builder setUrlPre(String urlPre) {
            // Same global side effect as setUrlOnline, applied to the test URL.
            ApiUrls.preUrl = urlPre;
            return this;
        }

        /**
         * 获取uuid，由外部将uuid获得的时机和方式进行统一管理，
         * 切记，该函数不能为阻塞函数，不能长时间运行及等待，不能有io操作
         * 未设置时使用默认uuid
         */
        public Builder setUuidSupplier(Supplier<String> uuidSupplier) {
            this.uuidSupplier = uuidSupplier;
            return this;
        }
    }
}
