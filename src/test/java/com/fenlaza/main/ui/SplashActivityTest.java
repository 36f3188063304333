package com.fenlaza.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlaza.main.R;
import com.fenlaza.main.api.ApiConfigUtils;
import com.fenlaza.main.dialog.PrivacyHintDialog;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.taro.module.RNActivity;
import com.jd.sentry.Sentry;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Drives SplashActivity against the Backend fixture, with RxJava's computation scheduler swapped
 * for a TestScheduler so the countdown only moves when the test advances it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Backend backend = new Backend();
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        backend.start(app);
        // Every computation-scheduler timer now waits on clock.advanceTimeBy; tearDown resets the
        // plugins so later tests get real schedulers again.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        backend.stop();
    }

    private SplashActivity start(Intent intent) {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Idling runs posted main-thread work, such as the consent dialog's fragment commit,
        // before the caller looks for it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent next(SplashActivity activity) {
        // Robolectric removes the intent it returns, so each call yields the next started
        // activity, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static PrivacyHintDialog privacyDialog(SplashActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyHintDialog) {
                return (PrivacyHintDialog) fragment;
            }
        }
        // Null means no consent dialog is showing; the later-run test relies on this.
        return null;
    }

    @Test
    public void firstRunAsksConsentOpensThePolicyLinksAndGoesOnAfterAgreeing() {
        SplashActivity activity = start(new Intent(app, SplashActivity.class));
        PrivacyHintDialog dialog = privacyDialog(activity);
        TextView content = dialog.getDialog().findViewById(R.id.tvContent);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span in the dialog text opens the policy page (id=19) in a browser.
        links[0].onClick(content);
        Intent browser = next(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(ApiConfigUtils.getBaseUrlH5() + "#/publicizeAndRule?id=19", browser.getDataString());

        dialog.getDialog().findViewById(R.id.tvSure).performClick();
        // The consent flag is stored under "protrol_show", spelled as the app stores it.
        assertTrue(MmkvHelper.getInstance().getMmkv().decodeBool("protrol_show", false));
        // PrivacyUtils.initAllSDK: push registered, Sentry started
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertTrue(Sentry.hasInitilize());
        Intent login = next(activity);
        assertEquals(RNActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("/pages/login/login", login.getStringExtra("key"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        SplashActivity activity = start(new Intent(app, SplashActivity.class));
        privacyDialog(activity).getDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(MmkvHelper.getInstance().getMmkv().decodeBool("protrol_show", false));
        assertNull(next(activity));
    }

    @Test
    public void laterRunsCountDownToTheTaskListOrSkip() {
        MmkvHelper.getInstance().getMmkv().encode("protrol_show", true);
        Backend.login("r1");
        SplashActivity activity = start(new Intent(app, SplashActivity.class));
        assertNull(privacyDialog(activity));
        // Four seconds is not enough. The fifth second is what starts the task list, so the
        // countdown is expected to last 5 seconds.
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertNull(next(activity));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("/pages/taskList/taskList", next(activity).getStringExtra("key"));
        assertTrue(activity.isFinishing());

        // The second splash reuses the stored consent and login. Tapping the skip view goes on at
        // once, without advancing the clock.
        SplashActivity skipped = start(new Intent(app, SplashActivity.class));
        skipped.findViewById(R.id.v_next).performClick();
        assertEquals("/pages/taskList/taskList", next(skipped).getStringExtra("key"));
    }

    @Test
    public void pushStartOpensTheMessagePageWhenLoggedIn() {
        MmkvHelper.getInstance().getMmkv().encode("protrol_show", true);
        Backend.login("r1");
        // Extras key "1" with a Value open the message notice page instead of the task list.
        SplashActivity activity = start(new Intent(app, SplashActivity.class).putExtra("key", "1").putExtra("Value", "m1"));
        assertEquals("/pages/messageNotice/messageNotice", next(activity).getStringExtra("key"));
    }
}
