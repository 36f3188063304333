package com.weltetia.jdma;

import com.weltetia.jdma.minterface.JDMABaseInfo;

/**
 * JDMA初始化配置
 */
public class JDMAConfig {

    private String uid;
    private String siteId;
    private String appDevice;
    private String channel;
    private String appVersionName;
    private String appBuildId;
    private JDMABaseInfo baseInfo;

    /**
     * Copies the builder's fields, so later builder calls do not change a built config.
     */
    private JDMAConfig(JDMAConfigBuilder builder) {
        uid = builder.uid;
        siteId = builder.siteId;
        appDevice = builder.appDevice;
        channel = builder.channel;
        appVersionName = builder.appVersionName;
        appBuildId = builder.appBuildId;
        baseInfo = builder.baseInfo;
    }

    public String getUid() {
        return uid;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getAppDevice() {
        return appDevice;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppBuildId() {
        return appBuildId;
    }

    public JDMABaseInfo getBaseInfo() {
        return baseInfo;
    }

    /**
     * Every field is optional and build() checks nothing. Unset values stay null and are left out
     * of page view reports.
     */
    public static class JDMAConfigBuilder {
        private String uid;
        private String siteId;
        private String appDevice;
        private String channel;
        private String appVersionName;
        private String appBuildId;
        private JDMABaseInfo baseInfo;

        public JDMAConfigBuilder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public JDMAConfigBuilder siteId(String siteId) {
            this.siteId = siteId;
            return this;
        }

        public JDMAConfigBuilder appDevice(String appDevice) {
            this.appDevice = appDevice;
            return this;
        }

        public JDMAConfigBuilder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public JDMAConfigBuilder appVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
            return this;
        }

        public JDMAConfigBuilder appBuildId(String appBuildId) {
            this.appBuildId = appBuildId;
            return this;
        }

        /**
         * Named after the type rather than the field. It sets baseInfo, whose device fields are
         * added to each page view.
         */
        public JDMAConfigBuilder JDMABaseInfo(JDMABaseInfo baseInfo) {
            this.baseInfo = baseInfo;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current state.
         */
        public JDMAConfig build() {
            return new JDMAConfig(this);
        }
    }
}
