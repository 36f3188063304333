package com.fenlaza.base.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxAppCompatDialogFragment;

/**
 * Base for dialogs. Subclasses supply the content view and the gravity. After the view exists,
 * initView, initData and initListener run in that order.
 */
public abstract class BaseDialogFragment extends RxAppCompatDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getView(inflater, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        initData(savedInstanceState);
        initListener();
    }

    /**
     * Cancel flags and window style are reapplied on every start. If getDialog or its window is
     * null, only the back-key flag is applied.
     */
    @Override
    public void onStart() {
        super.onStart();
        setCancelable(isCancel());
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(isTouchCancel());
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent window background leaves only the layout's own content visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(getGravity());
            }
        }
    }

    public abstract View getView(LayoutInflater inflater, ViewGroup container);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initListener();

    public abstract int getGravity();

    /**
     * 返回键可否关闭
     */
    public boolean isCancel() {
        return true;
    }

    /**
     * 点击外部可否关闭
     */
    public boolean isTouchCancel() {
        return true;
    }
}
