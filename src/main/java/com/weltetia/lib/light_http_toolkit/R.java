package com.weltetia.lib.light_http_toolkit;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int aes_seed = 2131886122;
        public static final int PHCEngineSDK_jdsdk_name = 2131886080;
        public static final int app_name = 2131886125;
        public static final int privateKeyP2 = 2131886474;
        private string() {
        }
    }
}
