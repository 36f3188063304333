package com.fenlaza.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenlaza.main.R;
import com.fenlaza.main.utils.BaseInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenTheReactNativePagesAndBackTwiceExits() {
        // the SDKs are up after the privacy consent (the network check asks the device-info SDK)
        BaseInfoHelper.initBaseInfoSDK(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bt_taro).performClick();
        // Both buttons start the same host, told apart by the page path in "key".
        assertEquals("/pages/taskDetail/taskDetail", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
        activity.findViewById(R.id.bt_taro_login).performClick();
        assertEquals("/pages/login/login", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));

        // The first back press only warns; a second press within the window finishes the activity.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
