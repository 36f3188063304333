package com.jd.amon.sdk.JdBaseReporter;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int jdsdk_name = 0x7f1200e2;
        public static final int privateKeyP2 = 0x7f12018a;
        public static final int privateKeyP21 = 0x7f12018b;
        public static final int app_name = 0x7f12002d;
        public static final int PHCEngineSDK_jdsdk_name = 0x7f120000;
        public static final int aes_seed = 0x7f12002a;

        private string() {
        }
    }
}
