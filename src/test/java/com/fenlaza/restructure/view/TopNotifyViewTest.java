package com.fenlaza.restructure.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlaza.main.ui.MainActivity;
import com.fenlaza.main.utils.BaseInfoHelper;
import com.fenlaza.main.utils.MmkvHelper;

import cn.jpush.android.api.NotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TopNotifyViewTest {

    @Test
    public void bannerShowsThePushAndItsClickOpensTheMessagePage() {
        // Both are set before MainActivity is built so its setup sees them.
        BaseInfoHelper.initBaseInfoSDK(RuntimeEnvironment.getApplication());
        MmkvHelper.getInstance().getMmkv().encode("token", "t1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "新订单";
        message.notificationContent = "您有一个新的配送任务";
        // Extras key "1" is the same key the splash push start uses for the message notice page.
        message.notificationExtras = "{\"key\":\"1\"}";
        TopNotifyView banner = new TopNotifyView(activity);
        banner.show(activity, message);
        ShadowLooper.idleMainLooper();

        // The banner is expected to be added to the FrameLayout that holds the binding root, above
        // the page.
        FrameLayout parent = (FrameLayout) activity.getViewDataBinding().getRoot().getParent();
        assertSame(parent, banner.getParent());
        // The title is the banner's first child.
        assertEquals("新订单", ((TextView) banner.getChildAt(0)).getText().toString());
        // A click removes the banner and opens the message notice page.
        banner.performClick();
        assertNull(banner.getParent());
        assertEquals("/pages/messageNotice/messageNotice", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
    }
}
