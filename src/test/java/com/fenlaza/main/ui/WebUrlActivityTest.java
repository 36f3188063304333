package com.fenlaza.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.fenlaza.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebUrlActivityTest {

    @Test
    public void loadsTheInjectedUrl() {
        // ARouter is started by the application (TestMainApplication lays the route map a scan would find)
        Application app = RuntimeEnvironment.getApplication();
        // The page URL arrives in the "url" extra and is loaded unchanged, including its fragment
        // part.
        Intent intent = new Intent(app, WebUrlActivity.class).putExtra("url", "http://market.example/#/rule");
        WebUrlActivity activity = Robolectric.buildActivity(WebUrlActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("http://market.example/#/rule", shadowOf(webView).getLastLoadedUrl());
        // The "loading" fragment stays up until the WebViewClient reports the page finished.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));
        // Robolectric's WebView fetches nothing, so the finished callback is fired by hand.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://market.example/#/rule");
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));
        activity.findViewById(R.id.rly_bar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
