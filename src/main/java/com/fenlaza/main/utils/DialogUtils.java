/*
 * Builds and shows a two-button confirmation dialog, with one overload for plain text and one for
 * a SpannableString description. Both overloads inflate the same layout into a CustomDialog and
 * show it. Then they fill the title, description and two buttons, hiding each view whose text is
 * empty. Each button runs its optional callback and then dismisses the dialog, unless
 * DoubleClickUtils flags the click as too soon after the previous guarded click. The shown dialog
 * is returned so the caller can dismiss it or keep a reference.
 */
package com.fenlaza.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;

public class DialogUtils {

    /**
     * Returns the dialog already showing. A null or empty title, desc, cancelText or sureText
     * hides that view, so passing only sureText gives a single-button dialog.
     */
    public static CustomDialog showDialog(Context context, String title, String desc, String cancelText, String sureText, OnLeftClickListener leftClickListener, OnRightClickListener rightClickListener) {
        CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.main_dialog_custom);
        dialog.setCanceledOnTouchOutside(false);
        // show() runs CustomDialog.onCreate, which stretches the window to the display width, and
        // the view lookups below come after it.
        dialog.show();
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title_dialog);
        TextView tvDesc = (TextView) dialog.findViewById(R.id.tv_desc_dialog);
        TextView btRight = (TextView) dialog.findViewById(R.id.bt_right_dialog);
        TextView btLeft = (TextView) dialog.findViewById(R.id.bt_left_dialog);
        tvTitle.setText( StringUtils.getString(title));
        // The text is set through StringUtils.getString before the visibility check, so the hidden
        // views still hold a value.
        tvTitle.setVisibility(StringUtils.isNullString(title) ? View.GONE : View.VISIBLE);
        tvDesc.setText(StringUtils.getString(desc));
        tvDesc.setVisibility(StringUtils.isNullString(desc) ? View.GONE : View.VISIBLE);
        btLeft.setText(StringUtils.getString(cancelText));
        btLeft.setVisibility(StringUtils.isNullString(cancelText) ? View.GONE : View.VISIBLE);
        btRight.setText(StringUtils.getString(sureText));
        btRight.setVisibility(StringUtils.isNullString(sureText) ? View.GONE : View.VISIBLE);
        // The callback runs before dismiss, so a listener can still read the dialog's views. A
        // click within 500 ms of any other guarded click anywhere in the app is ignored, and the
        // dialog stays open.
        btRight.setOnClickListener(view -> {
            if (DoubleClickUtils.isDoubleClick()) {
                return;
            }
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }
            dialog.dismiss();
        });
        btLeft.setOnClickListener(view -> {
            if (DoubleClickUtils.isDoubleClick()) {
                return;
            }
            if (leftClickListener != null) {
                leftClickListener.onLeftClick();
            }
            dialog.dismiss();

        });
        return dialog;
    }

    /**
     * Same as the String overload except for two things. It does not call
     * setCanceledOnTouchOutside, so the theme's default outside-touch behaviour applies. The
     * description keeps its spans.
     */
    public static CustomDialog showDialog(Context context, String title, SpannableString desc, String cancelText, String sureText, OnLeftClickListener leftClickListener, OnRightClickListener rightClickListener) {
        CustomDialog dialog = new CustomDialog(context, R.style.MyDialog);
        dialog.setContentView(R.layout.main_dialog_custom);

        dialog.show();
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title_dialog);
        TextView tvDesc = (TextView) dialog.findViewById(R.id.tv_desc_dialog);
        TextView btRight = (TextView) dialog.findViewById(R.id.bt_right_dialog);
        TextView btLeft = (TextView) dialog.findViewById(R.id.bt_left_dialog);
        tvTitle.setText(StringUtils.getString(title));
        tvTitle.setVisibility(StringUtils.isNullString(title) ? View.GONE : View.VISIBLE);
        tvDesc.setText(desc);
        // Only null hides the description here, so an empty SpannableString leaves an empty
        // visible view.
        tvDesc.setVisibility(desc == null ? View.GONE : View.VISIBLE);
        btLeft.setText(StringUtils.getString(cancelText));
        btLeft.setVisibility(StringUtils.isNullString(cancelText) ? View.GONE : View.VISIBLE);
        btRight.setText(StringUtils.getString(sureText));
        btRight.setVisibility(StringUtils.isNullString(sureText) ? View.GONE : View.VISIBLE);
        btRight.setOnClickListener(view -> {
            if (DoubleClickUtils.isDoubleClick()) {
                return;
            }
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }
            dialog.dismiss();
        });
        btLeft.setOnClickListener(view -> {
            if (DoubleClickUtils.isDoubleClick()) {
                return;
            }
            if (leftClickListener != null) {
                leftClickListener.onLeftClick();
            }
            dialog.dismiss();

        });
        return dialog;
    }

    /**
     * Dialog whose window width is set to the full display width when it is created.
     */
    public static class CustomDialog extends Dialog {

        public CustomDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The int cast and the deprecated Display.getWidth give the display width in pixels,
            // which replaces the theme's window width.
            lp.width = (int) display.getWidth();
            getWindow().setAttributes(lp);
        }
    }


    public interface OnRightClickListener {
        void onRightClick();
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    /**
     * Right-click callback that receives the CustomDialog itself.
     */
    public interface OnRightClickNewListener {
        void onRightClick(CustomDialog dialog);
    }
}
