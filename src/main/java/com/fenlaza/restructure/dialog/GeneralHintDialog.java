/*
 * Shows a centered hint dialog with an optional title, an optional message and up to two buttons.
 * The static show method builds the dialog, displays it and then attaches the click listener.
 * initView later fills each text view or hides it. initListener sends both buttons either to the
 * listener or, when none is set, straight to dismiss.
 */
package com.fenlaza.restructure.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.fenlaza.base.base.BaseDialogFragment;
import com.fenlaza.main.databinding.DialogGeneralHintBinding;

/**
 * description: 通用提示框
 */
public class GeneralHintDialog extends BaseDialogFragment {
    private DialogGeneralHintBinding     binding;

    private String  title;
    private String  content;
    private String  btnLeft;
    private String  btnRight;

    private OnClickListener mListener;

    /**
     * Tags each shown dialog with the current time in milliseconds, so two dialogs shown in the
     * same millisecond get the same tag. The listener is set after show, which still works because
     * the click handlers read mListener only when a button is pressed.
     */
    public static GeneralHintDialog show(FragmentManager manager, String title, String content,
                                         String btnLeft, String btnRight,
                                         OnClickListener listener) {
        GeneralHintDialog dialog = new GeneralHintDialog(title, content, btnLeft, btnRight);
        dialog.show(manager, String.valueOf(System.currentTimeMillis()));
        dialog.setListener(listener);
        return dialog;
    }

    public GeneralHintDialog(String title, String content, String btnLeft, String btnRight) {
        this.title = title;
        this.content = content;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
    }


    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container) {
        binding = DialogGeneralHintBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setShowsDialog(true);

        // TextUtils.isEmpty treats null and "" alike, so passing either one hides that view; for
        // example, a null btnLeft leaves only the right button visible.
        if (!TextUtils.isEmpty(title)) {
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.tvTitle.setText(title);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.tvContent.setText(content);
        } else {
            binding.tvContent.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(btnLeft)) {
            binding.btnLeft.setVisibility(View.VISIBLE);
            binding.btnLeft.setText(btnLeft);
        } else {
            binding.btnLeft.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(btnRight)) {
            binding.btnRight.setVisibility(View.VISIBLE);
            binding.btnRight.setText(btnRight);
        } else {
            binding.btnRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {

        // When a listener is set the dialog is not dismissed here; the callback gets this dialog
        // and must close it itself.
        binding.btnLeft.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickLeft(this);
            } else{
                this.dismiss();
            }
        });

        binding.btnRight.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickRight(this);
            } else{
                this.dismiss();
            }
        });
    }


    public void setListener(OnClickListener l) {
        mListener = l;
    }


    public boolean isTouchCancel() {
        return false;
    }

    public boolean isCancel() {
        return false;
    }

    /**
     * Each callback receives the dialog instance, so a handler can dismiss it after acting on the
     * click.
     */
    public static interface OnClickListener {
        void onClickRight(GeneralHintDialog fragment);

        void onClickLeft(GeneralHintDialog fragment);
    }

}
