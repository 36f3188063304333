package com.weltetia.sdk.baseinfo;

import android.content.Context;

/**
 * BaseInfo初始化配置
 */
public final class BaseInfoConfig {
    private final Context context;
    private final IPrivacyCheck privacyCheck;
    private final IBackForegroundCheck backForegroundCheck;
    private final IDensityRelateCheck densityRelateCheck;
    private final IBuildConfigGetter buildConfigGetter;
    private final IPrivacyInfoCallback privacyInfoCallback;

    /**
     * Copies builder fields, so later builder changes do not affect this config.
     */
    private BaseInfoConfig(Builder builder) {
        context = builder.context;
        privacyCheck = builder.privacyCheck;
        backForegroundCheck = builder.backForegroundCheck;
        densityRelateCheck = builder.densityRelateCheck;
        buildConfigGetter = builder.buildConfigGetter;
        privacyInfoCallback = builder.privacyInfoCallback;
    }

    public Context getContext() {
        return context;
    }

    public IPrivacyCheck getPrivacyCheck() {
        return privacyCheck;
    }

    public IBuildConfigGetter getBuildConfigGetter() {
        return buildConfigGetter;
    }

    public IPrivacyInfoCallback getPrivacyInfoCallback() {
        return privacyInfoCallback;
    }

    /**
     * Every field is optional and unset ones stay null; BaseInfo treats a null privacy check as
     * agreed and a null callback as no recording.
     */
    public static final class Builder {
        private Context context;
        private IPrivacyCheck privacyCheck;
        private IBackForegroundCheck backForegroundCheck;
        private IDensityRelateCheck densityRelateCheck;
        private IBuildConfigGetter buildConfigGetter;
        private IPrivacyInfoCallback privacyInfoCallback;

        public Builder setContext(Context context) {
            // Prefers the application context so an Activity is not retained; context itself must
            // not be null.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public Builder setPrivacyCheck(IPrivacyCheck privacyCheck) {
            this.privacyCheck = privacyCheck;
            return this;
        }

        public Builder setBackForegroundCheck(IBackForegroundCheck backForegroundCheck) {
            this.backForegroundCheck = backForegroundCheck;
            return this;
        }

        public Builder setDensityRelateCheck(IDensityRelateCheck densityRelateCheck) {
            this.densityRelateCheck = densityRelateCheck;
            return this;
        }

        public Builder setBuildConfigGetter(IBuildConfigGetter buildConfigGetter) {
            this.buildConfigGetter = buildConfigGetter;
            return this;
        }

        public Builder setPrivacyInfoCallback(IPrivacyInfoCallback privacyInfoCallback) {
            this.privacyInfoCallback = privacyInfoCallback;
            return this;
        }

        /**
         * No validation; missing fields surface only when BaseInfo uses them.
         */
        public BaseInfoConfig build() {
            return new BaseInfoConfig(this);
        }
    }
}
