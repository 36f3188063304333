/*
 * Public entry point of the SDK. init checks its arguments, saves the application, starts the task
 * executor, installs the clipboard and touch hooks, and registers an activity tracker. It then
 * picks a mode and endpoint from the environment name and, unless fingerprinting was turned off,
 * gets the encoded blackbox from SdkLauncher, storing everything in SdkConfig. start and stop hand
 * off to the Bridge singleton and throw IllegalStateException until init has finished. isInitFP
 * has effect only when called before init.
 */
package cn.zenbedex.blackbox;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.ecbc.bridge.Bridge;
import cn.zenbedex.ecbc.clipboard.ClipboardHook;
import cn.zenbedex.ecbc.clipboard.TouchHookInstaller;
import cn.zenbedex.ecbc.encoding.DigestUtil;
import cn.zenbedex.ecbc.encoding.Logger2;
import cn.zenbedex.ecbc.http.TaskExecutor;
import cn.zenbedex.ecbc.lifecycle.ActivityTracker;
import cn.zenbedex.ecbc.lifecycle.AppHolder;
import cn.zenbedex.ecbc.strings.StringTable;

import java.util.UUID;

public class TdEcbc {
    /**
     * Read only inside init, so clearing it after init has finished changes nothing.
     */
    private static boolean fpEnabled = true;

    /**
     * volatile so start or stop on another thread sees the flag that init set.
     */
    private static volatile boolean initialized = false;

    /**
     * Decodes the stored encoded value on every call instead of returning SdkConfig.getBlackbox();
     * gives null if decoding fails.
     */
    public static String getBlackbox() {
        return decodeBase64Xor(SdkConfig.getEncodedBlackbox());
    }

    /**
     * 启动，需先调用init
     */
    public static void start() {
        if (!initialized) {
            throw new IllegalStateException(decodeBase64Xor(""));
        }
        Bridge.getInstance().start();
    }

    /**
     * SDK初始化
     * @param application Application
     * @param appKey 应用标识
     * @param environment 环境配置
     */
    public static void init(Application application, String appKey, String environment) {
        // 参数校验
        if (TextUtils.isEmpty(appKey)) throw new IllegalArgumentException(decodeHexCipher("", 86));
        // Both arguments are checked before the initialized guard, so even a repeated call with an
        // empty value throws.
        if (TextUtils.isEmpty(environment)) throw new IllegalArgumentException(decodeHexCipher("", 15));

        // Later calls return here, so a different appKey or environment passed to them is ignored.
        if (initialized) {
            return;
        }

        AppHolder.setApp(application);
        TaskExecutor.init();
        ClipboardHook.install();
        TouchHookInstaller.install();
        // The tracker only receives lifecycle events for activities that occur after this
        // registration.
        application.registerActivityLifecycleCallbacks(new ActivityTracker());

        // The endpoint becomes a hex digest of a random number plus a random UUID, a fresh value
        // on each init; the dom chosen below goes to SdkLauncher instead.
        SdkConfig.setEndpoint(DigestUtil.hexDigest(String.valueOf(Math.random()) + UUID.randomUUID()));

        // 根据环境选择配置
        String env, dom;
        // Exact, case-sensitive match against four known names; any other name falls back to the
        // defaults rather than failing.
        if (environment.equals(StringTable.ENV_0)) {
            env = StringTable.MODE_0;
            dom = StringTable.ENDPOINT_0;
        } else if (environment.equals(StringTable.ENV_1)) {
            env = StringTable.MODE_1;
            dom = StringTable.ENDPOINT_1;
        } else if (environment.equals(StringTable.ENV_2)) {
            env = StringTable.MODE_2;
            dom = StringTable.ENDPOINT_2;
        }else if (environment.equals(StringTable.ENV_3)) {
            env = StringTable.MODE_3;
            dom = StringTable.ENDPOINT_3;
        } else {
            env = StringTable.MODE_DEFAULT;
            dom = StringTable.ENDPOINT_DEFAULT;
        }
        // appKey and mode are stored whether or not fingerprinting runs.
        SdkConfig.appKey = appKey;
        SdkConfig.mode = env;
        if (fpEnabled) {
            SdkLauncher.init(application, appKey, dom);
            SdkConfig.setEncodedBlackbox(SdkLauncher.getSdkInfo(application));
        }
        SdkConfig.setBlackbox(decodeBase64Xor(SdkConfig.getEncodedBlackbox()));

        // SDK_VERSION is concatenated as "null" if its decoding failed.
        Logger2.d(decodeHexCipher("", 79) + SdkConfig.SDK_VERSION);

        // Set last, so start and stop keep throwing until every step above completes; an exception
        // in any of them leaves it false, and the next init runs the whole setup again.
        initialized = true;

    }

    /** 调用后不再采集客户端指纹（参数不起作用） */
    public static void isInitFP(boolean flag) {
        // There is no call that sets the flag back to true.
        fpEnabled = false;
    }


    /**
     * 获取SDK版本号
     */
    public static String sdkVersion() {
        return SdkConfig.SDK_VERSION;
    }

    /**
     * Mirrors start: it needs a finished init and then hands off to the Bridge singleton.
     */
    public static void stop() {
        if (!initialized) {
            throw new IllegalStateException(decodeHexCipher("", 93));
        }

        Bridge.getInstance().stop();
    }

    /**
     * 解码十六进制密文
     */
    private static String decodeHexCipher(String cipher, int m) {
        try {

            String hd = "0123456789abcdef";

            String format = "utf-8";
            int l = cipher.length() / 2;
            char[] ch = cipher.toCharArray();
            byte[] bt = new byte[l];
            for (int i = 0; i < l; i++) {
                int item = i * 2;
                bt[i] = (byte) (hd.indexOf(ch[item]) << 4 | hd.indexOf(ch[item + 1]));
            }
            // Same chained scheme as SdkConfig's decoder but with other constants and UTF-8
            // output; with m = 86 the key is 0x56 ^ 0x7c = 0x2A, and the first byte uses the fixed
            // 0x38.
            byte key = (byte) (m ^ 0x7c);
            bt[0] = (byte) (bt[0] ^ 0x38);
            byte prev = bt[0];
            for (int i = 1; i < l; i++) {
                // The saved original byte becomes prev, because decoding each byte depends on the
                // encoded byte before it.
                byte temp = bt[i];
                bt[i] = (byte) (prev ^ bt[i] ^ key);
                prev = temp;
            }

            return new String(bt, format);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Base64 + XOR 解码
     */
    private static String decodeBase64Xor(String cipher) {

        try {

            String format = "utf-8";
            String k = "";
            byte[] by = Base64.decode(cipher, Base64.DEFAULT);
            int ll = by.length;
            byte[] kk = k.getBytes();
            int lk = kk.length;
            for (int i=0; i<ll; i++)
            {
                by[i]^=kk[i%lk];
            }
            String str = new String(by, format);
            return str;
        } catch(Exception e) {
            // Callers get null on any failure, including a decode problem.
            return null;
        }
    }

}
