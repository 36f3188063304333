/*
 * Shows a centered dialog with a privacy notice and routes the user's choice to a listener
 * supplied by the caller. show creates the fragment, displays it under a timestamp tag and then
 * attaches the listener. getView inflates the binding, initView fills the notice text, and
 * initListener wires the cancel and agree buttons. The notice is built from plain, bold and
 * colored clickable spans, and its two clickable spans report policy page URLs through onClickUrl.
 * Without a listener, either button just dismisses the dialog and link taps do nothing.
 */
package com.fenlaza.main.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fenlaza.base.base.BaseDialogFragment;
import com.fenlaza.main.api.ApiConfigUtils;
import com.fenlaza.main.databinding.DialogPrivacyHintBinding;
import com.fenlaza.restructure.utils.TextViewUtils;

public class PrivacyHintDialog extends BaseDialogFragment {

    /**
     * Assigned in getView; initView and initListener dereference it, so they rely on getView
     * having run first.
     */
    private DialogPrivacyHintBinding binding;

    private OnClickListener mListener;

    public static PrivacyHintDialog show(FragmentManager manager, OnClickListener listener) {
        PrivacyHintDialog dialog = new PrivacyHintDialog();
        Bundle bundle = new Bundle();
        // The tag is the current time in milliseconds, so calls in different milliseconds get
        // distinct tags.
        dialog.show(manager, String.valueOf(System.currentTimeMillis()));
        // The click handlers read mListener at tap time, so a listener set right after show still
        // receives the taps.
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        binding = DialogPrivacyHintBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Tells the fragment to present its view as a dialog window rather than embed it.
        setShowsDialog(true);
        loadPrivacyView(binding.tvContent);
    }

    /**
     * Returning false here and from isCancel tells the base class that neither touch nor cancel
     * dismissal is allowed.
     */
    @Override
    public boolean isTouchCancel() {
        return false;
    }

    @Override
    public boolean isCancel() {
        return false;
    }

    @Override
    public void initListener() {
        // Both buttons hand the dialog itself to the listener and leave dismissal to it; only the
        // path without a listener dismisses here.
        binding.tvCancel.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickCancel(this);
            } else {
                dismiss();
            }
        });
        binding.tvSure.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickAgree(this);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void loadPrivacyView(TextView textView) {
        TextViewUtils.setSpan(textView,
                TextViewUtils.getSpan(
                        "感谢您下载使用“云帆配送端”，当您开始使用本软件时，我们可能会对您的个人信息进行收集、使用和共享，请您仔细阅读"),
                TextViewUtils.getColorClickSpan("《平台用户服务协议》", Color.parseColor("#F03B3D"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onClickUrl(ApiConfigUtils.getBaseUrlH5() + "#/publicizeAndRule?id=19");
                                }
                            }
                        }),
                TextViewUtils.getSpan("。为便于您更直观了解我们如何保护您的个人信息，现提供《云帆配送端隐私政策》。\n"),
                TextViewUtils.getSpan("1、为了实现登录与验证，我们可能需要收集"),
                TextViewUtils.getBoldSpan("手机号"),
                TextViewUtils.getSpan("；为了实现网络身份识别，我们可能需要收集"),
                TextViewUtils.getBoldSpan("昵称、性别、生日及其他"),
                TextViewUtils.getSpan("；为了实现商品或服务展示，我们可能需要收集"),
                TextViewUtils.getBoldSpan("AndroidID、设备信息、MEID、获取WiFi_SSID、获取WI-FI BSSID"),
                TextViewUtils.getSpan("；为了实现交付配送，我们可能需要收集"),
                TextViewUtils.getBoldSpan("收货人姓名、收货地址以及手机号码"),
                TextViewUtils.getSpan("；为了实现安全风控，我们可能需要收集"),
                TextViewUtils.getBoldSpan("设备信息"),
                TextViewUtils.getSpan("。\n"),
                TextViewUtils.getSpan("2、为提供服务申请使用的权限：为实现身份验证、拍照、及其他功能，我们可能会申请"),
                TextViewUtils.getBoldSpan("使用您的摄像头（相机）、相册、剪切板及推送等其他必要权限"),
                TextViewUtils.getSpan("。\n"),
                TextViewUtils.getSpan("3、用户个人信息权益保障：可通过手机应用权限设置撤回授权。\n"),
                TextViewUtils.getSpan("关于您个人信息更详细的内容，详见"),
                TextViewUtils.getColorClickSpan("《云帆配送端隐私政策》\n", Color.parseColor("#F03B3D"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListener != null) {
                                    mListener.onClickUrl(ApiConfigUtils.getBaseUrlH5() + "#/publicizeAndRule?id=20");
                                }
                            }
                        }),
                TextViewUtils.getSpan("如您同意"),
                TextViewUtils.getBoldSpan("《平台用户服务协议》"),
                TextViewUtils.getSpan("、"),
                TextViewUtils.getBoldSpan("《云帆配送端隐私政策》"),
                TextViewUtils.getSpan("，请点击“同意”开始使用我们的产品和服务。")
        );
        // LinkMovementMethod makes the clickable spans respond to taps; without it they would
        // render but ignore touches.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight hides the colored flash on a tapped span.
        textView.setHighlightColor(Color.parseColor("#00000000"));
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for the two buttons and the two links; the button callbacks receive the dialog so
     * the caller can dismiss it.
     */
    public interface OnClickListener {

        void onClickCancel(PrivacyHintDialog dialog);

        void onClickAgree(PrivacyHintDialog dialog);

        void onClickUrl(String url);

    }

}
