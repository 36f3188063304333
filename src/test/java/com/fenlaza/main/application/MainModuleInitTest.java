package com.fenlaza.main.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;
import com.fenlaza.base.base.BaseApplication;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainModuleInitTest {

    /**
     * Whether EasyHttp answers getCookieJar; an ExceptionInInitializerError counts as not yet set
     * up.
     */
    private static boolean easyHttpReady() {
        try {
            EasyHttp.getCookieJar();
            return true;
        } catch (ExceptionInInitializerError e) {
            return false;
        }
    }

    @Test
    public void onInitAheadSetsUpUtilsAndEasyHttp() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        // onInitAhead returns false and sets Utils' application at once; EasyHttp is polled for up
        // to 10 seconds because it becomes ready later.
        assertFalse(new MainModuleInit().onInitAhead(app));
        assertSame(app, Utils.getApp());
        long end = System.currentTimeMillis() + 10000;
        while (!easyHttpReady() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(easyHttpReady());
    }
}
