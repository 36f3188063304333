package com.fenlaza.restructure.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlaza.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GeneralHintDialogTest {
    private GeneralHintDialog clicked;

    @Test
    public void showsItsTextsThroughTheBindingAndHandsOnTheRightButton() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        // An empty title is expected to hide tvTitle.
        GeneralHintDialog dialog = GeneralHintDialog.show(activity.getSupportFragmentManager(), "", "确定退出登录？",
                "取消", "确定", new GeneralHintDialog.OnClickListener() {
                    @Override
                    public void onClickRight(GeneralHintDialog fragment) {
                        clicked = fragment;
                    }

                    @Override
                    public void onClickLeft(GeneralHintDialog fragment) {
                    }
                });
        // show() commits a fragment, so getDialog() is only filled in after the looper idles.
        ShadowLooper.idleMainLooper();
        // Views are looked up from the dialog window's root, reached through a known child.
        View root = dialog.getDialog().findViewById(R.id.tvContent).getRootView();
        assertEquals(View.GONE, root.findViewById(R.id.tvTitle).getVisibility());
        assertEquals("确定退出登录？", ((TextView) root.findViewById(R.id.tvContent)).getText().toString());
        root.findViewById(R.id.btnRight).performClick();
        // The listener receives the same dialog instance that show() returned.
        assertSame(dialog, clicked);
    }
}
