package com.fenlaza.restructure.utils.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import androidx.fragment.app.Fragment;

import com.fenlaza.main.R;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.dialog.PrivacyHintDialog;
import com.fenlaza.restructure.listener.OnPrivacyListener;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyUtilsTest {
    /**
     * A concrete host activity of the type PrivacyUtils takes.
     */
    public static class Host extends RxAppCompatActivity {
    }

    private final List<String> events = new ArrayList<>();
    private RxAppCompatActivity activity;

    /**
     * Location is applied for without a permission pre-dialog. Each callback records its name so
     * the order can be asserted.
     */
    private final OnPrivacyListener listener = new OnPrivacyListener() {
        public boolean isApplyLocation() { return true; }
        public boolean isShowApplyPermissionDialog() { return false; }
        public void onAgreePrivacy() { events.add("agreePrivacy"); }
        public void onAgreePrivacyNotLocation() { events.add("agreeNotLocation"); }
        public void onDisagreePrivacy() { events.add("disagreePrivacy"); }
        public void onAgreeLocation() { events.add("agreeLocation"); }
        public void onDisagreeLocation() { events.add("disagreeLocation"); }
    };

    @Before
    public void setUp() {
        // Clears answers such as read_agreement_1 and read_location_1 left by earlier tests, which
        // would otherwise skip dialogs.
        MmkvHelper.getInstance().getMmkv().clear();
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
    }

    private void click(int buttonId) {
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Assumes the newest fragment is the PrivacyHintDialog on top; any other fragment there
        // fails the cast.
        PrivacyHintDialog dialog = (PrivacyHintDialog) fragments.get(fragments.size() - 1);
        dialog.getDialog().findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cancelAskedAgainThenAgreeStoresAnswersAndRequestsLocation() {
        // Permissions are granted up front so the location step ends in agreeLocation without a
        // system prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PrivacyUtils.show(activity, listener);
        // The first cancel does not end the flow: the dialog asks again, and agreeing there
        // records the agreement.
        click(R.id.btnVerticalCancel);
        click(R.id.btnHorizontalAgree);
        assertTrue(PrivacyUtils.isReadAgreement());
        // The third dialog asks about location; agreeing stores read_location_1.
        click(R.id.btnHorizontalAgree);
        assertTrue(MmkvHelper.getInstance().getMmkv().decodeBool("read_location_1"));
        assertEquals("[agreePrivacy, agreeLocation]", events.toString());
    }

    @Test
    public void secondRefusalEndsTheFlowAndLoginSkipsDialogsOnceAgreed() {
        PrivacyUtils.showLogin(activity, listener);
        // The first cancel asks again; the second ends the flow with disagreePrivacy.
        click(R.id.btnHorizontalCancel);
        click(R.id.btnHorizontalCancel);
        // With read_agreement_1 set, showLogin shows no dialog and reports agreeNotLocation.
        MmkvHelper.getInstance().getMmkv().encode("read_agreement_1", true);
        PrivacyUtils.showLogin(activity, listener);
        assertEquals("[disagreePrivacy, agreeNotLocation]", events.toString());
    }
}
