package com.fenlaza.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlaza.main.R;
import com.fenlaza.restructure.dialog.LoadingNewDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private AppCompatActivity activity;
    private int rightClicks;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme must be set before setup(), because AppCompat views need an AppCompat theme
        // when onCreate inflates them.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // DToastX uses a custom toast view, and the text is read from its tips_msg child.
        return ((TextView) toast.getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    @Test
    public void toastShowsTheMessage() {
        DToastX.showX(activity, "保存成功");
        assertEquals("保存成功", toastText());
    }

    @Test
    public void confirmDialogShowsTextsAndCallsBack() {
        // An empty left text is expected to hide the left button (GONE). The right callback counts
        // taps.
        DialogUtils.CustomDialog dialog = DialogUtils.showDialog(activity, "提示", "确定移除该订单？", "",
                "确定", null, () -> rightClicks++);
        assertTrue(dialog.isShowing());
        assertEquals("确定移除该订单？", ((TextView) dialog.findViewById(R.id.tv_desc_dialog)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_left_dialog).getVisibility());
        // One tap on the right button runs the callback once and dismisses the dialog.
        dialog.findViewById(R.id.bt_right_dialog).performClick();
        assertEquals(1, rightClicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogsShowAndHide() {
        LoadingDialogUtilX.showLoading(activity.getSupportFragmentManager());
        // The loading fragment is shown through a transaction, so it only exists after the looper
        // idles.
        ShadowLooper.idleMainLooper();
        LoadingDialogX loading = (LoadingDialogX) activity.getSupportFragmentManager().findFragmentByTag("loading");
        assertTrue(loading.getDialog().isShowing());
        LoadingDialogUtilX.hideLoading();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("loading"));

        LoadingDialogUtilX.showLoadingDialog(activity);
        // This variant is a plain Dialog, not a fragment, so it is fetched through ShadowDialog.
        LoadingNewDialog dialog = (LoadingNewDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LoadingDialogUtilX.dismissLoadingDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareWebEndsWhereWeChatIsMissing() {
        // No WeChat client is installed under Robolectric, so sharing stops with the not-installed
        // toast.
        ShareUtils.shareWeb(activity, "https://h5.example/a", "标题", "描述",
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 0);
        assertEquals("您还没有安装微信", toastText());
    }
}
