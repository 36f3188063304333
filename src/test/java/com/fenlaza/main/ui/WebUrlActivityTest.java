package com.fenlaza.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenlaza.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class WebUrlActivityTest {

    /**
     * ARouter finds its route classes by scanning the APK's dex files, which this host has not; it also reads the
     * map it found from its cache when the app's version is unchanged, so the cache is laid as a scan leaves it.
     */
    private static void initRouter(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                        "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                        "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
        ARouter.init(app);
    }

    @Test
    public void loadsTheInjectedUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        initRouter(app);
        Intent intent = new Intent(app, WebUrlActivity.class).putExtra("url", "http://market.example/#/rule");
        WebUrlActivity activity = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://market.example/#/rule", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://market.example/#/rule");
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));
        activity.findViewById(R.id.rly_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
