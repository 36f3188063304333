/*
 * A dialog fragment that shows the loading layout in a window with no title, a transparent
 * background and no dimming. Whether touching outside cancels it is kept in a field. That value is
 * applied when the view is created and again by the chainable setter if the dialog already exists.
 * The start and stop methods play or clear animations on two image views when those are set.
 */
package com.fenlaza.main.utils;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.fenlaza.main.R;

import java.util.Objects;

public class LoadingDialogX extends AppCompatDialogFragment {
    private Animation mAnimation;
    //小狗几个状态
    private ImageView iv_load_dog, iv_load_dog_bottom;
    private ScaleAnimation animation_suofang;
    private boolean onTouchOutside = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull throws NullPointerException if the fragment has no dialog or window at
        // this point. The fully transparent colour shows only the inflated layout.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(onTouchOutside);

        // Inflating into the supplied container, as the framework does for dialog fragments, sets
        // the layout as the dialog's content.
        View view = inflater.inflate(R.layout.dialog_loadding_dog, container);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Setting dimAmount to 0 stops the window behind the dialog from darkening, so only the
        // indicator is visible.
        wlp.dimAmount = 0.0f;// 透明，不变暗
        window.setAttributes(wlp);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //开始动画
    public void startAnimation() {
        // Each animation starts only when both the animation and its view are non-null.
        if (mAnimation != null && iv_load_dog != null) {
            iv_load_dog.startAnimation(mAnimation);
        }
        if (animation_suofang != null && iv_load_dog_bottom != null) {
            iv_load_dog_bottom.startAnimation(animation_suofang);
        }
    }

    //停止动画
    public void stopAnimation() {
        if (iv_load_dog_bottom != null) {
            iv_load_dog_bottom.clearAnimation();
        }
        if (iv_load_dog != null) {
            iv_load_dog.clearAnimation();
        }
    }

    /**
     * 设置外部是不是允许 取消本对话框
     */
    public LoadingDialogX setOnTouchOutside(boolean onTouchOutside) {
        // The value is stored so a dialog created later picks it up in onCreateView, and it is
        // applied right away if the dialog exists.
        this.onTouchOutside = onTouchOutside;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(onTouchOutside);
        }
        return this;
    }
}
