/*
 * Shows a non-cancelable consent dialog in one of four layouts and reports the user's choice to a
 * caller-supplied listener. The static show method packs the chosen Type into the arguments, and
 * initView reads it back. initView then switches the title, content and button rows on or off
 * before one load method fills the text for that Type. Every agree and cancel button only forwards
 * to the listener with the dialog itself, so dismissing the dialog is left to the listener.
 */
package com.fenlaza.restructure.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;

import com.fenlaza.base.base.BaseDialogFragment;
import com.fenlaza.main.databinding.DialogPrivacyHintOldBinding;
import com.fenlaza.restructure.utils.TextViewUtils;
import com.fenlaza.restructure.utils.UnitTransformUtils;
import com.fenlaza.restructure.utils.business.MyUtils;

/**
 * A DialogFragment whose layout comes from the binding inflated in getView; its content depends on
 * the Type read from the arguments.
 */
public class PrivacyHintDialog extends BaseDialogFragment {
    /**
     * Set in getView; every later method assumes it is already inflated.
     */
    private DialogPrivacyHintOldBinding binding;
    /**
     * Read at click time, so it may be assigned at any point before a button is tapped.
     */
    private OnClickListener mListener;
    private Type type;

    /**
     * Builds, shows and returns a dialog for the given type. The timestamp tag gives each shown
     * dialog its own tag. The Type travels through the arguments Bundle, where an enum is stored
     * as Serializable.
     */
    public static PrivacyHintDialog show(FragmentManager fragmentManager, Type type, OnClickListener listener) {
        PrivacyHintDialog dialog = new PrivacyHintDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        // Arguments have to be attached before the fragment is added, which is why this comes
        // before show.
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, String.valueOf(System.currentTimeMillis()));
        // show only schedules the transaction, so setting the listener afterwards still happens
        // before any click can reach it.
        dialog.setListener(listener);
        return dialog;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        binding = DialogPrivacyHintOldBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Ensures the fragment renders as a dialog window rather than as embedded content.
        setShowsDialog(true);
        Bundle bundle = getArguments();
        // With no arguments or no Type, the layout is left exactly as inflated and no text is
        // loaded.
        if (bundle == null) {
            return;
        }
        type = (Type) bundle.getSerializable("type");
        if (type == null) {
            return;
        }
        // PRIVACY is the only type that uses the image title and the vertically stacked buttons.
        // Every other type uses the text title and the horizontal button row.
        if (type == Type.PRIVACY) {
            binding.ivTitle.setVisibility(View.VISIBLE);
            binding.tvTitle.setVisibility(View.GONE);
            binding.svContent.setVisibility(View.VISIBLE);
            binding.tvContent.setVisibility(View.GONE);
            binding.llVerticalBottomParent.setVisibility(View.VISIBLE);
            binding.llHorizontalBottomParent.setVisibility(View.GONE);
            loadPrivacyView();
        } else {
            binding.ivTitle.setVisibility(View.GONE);
            binding.tvTitle.setVisibility(View.VISIBLE);
            binding.llVerticalBottomParent.setVisibility(View.GONE);
            binding.llHorizontalBottomParent.setVisibility(View.VISIBLE);
            // PRIVACY2 and PRIVACY3 put their text in the single tvContent view. COLLECT, like
            // PRIVACY, uses the scrolling container.
            if (type == Type.PRIVACY2) {
                binding.svContent.setVisibility(View.GONE);
                binding.tvContent.setVisibility(View.VISIBLE);
                loadPrivacy2View();
            } else if (type == Type.PRIVACY3) {
                binding.svContent.setVisibility(View.GONE);
                binding.tvContent.setVisibility(View.VISIBLE);
                loadPrivacy3View();
            } else if (type == Type.COLLECT) {
                binding.svContent.setVisibility(View.VISIBLE);
                binding.tvContent.setVisibility(View.GONE);
                loadCollectView();
            }
        }
    }

    /**
     * Returns false, and so does isTouchCancel; these are the flags this dialog reports to its
     * base class.
     */
    @Override
    public boolean isCancel() {
        return false;
    }

    @Override
    public boolean isTouchCancel() {
        return false;
    }

    @Override
    public void initListener() {
        // There are two button pairs, horizontal and vertical, and only one pair is visible for a
        // given Type. Both pairs call the same listener methods, so the callbacks do not depend on
        // the layout. Each handler checks for a null listener, which means a click before
        // setListener is ignored.
        binding.btnHorizontalAgree.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickAgree(this);
            }
        });

        binding.btnHorizontalCancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickCancel(this);
            }
        });
        binding.btnVerticalAgree.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickAgree(this);
            }
        });

        binding.btnVerticalCancel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickCancel(this);
            }
        });
    }

    /**
     * Fixes the scroll area at 260dp, then fills six text views. The first and sixth each get a
     * clickable link, while the middle ones hold formatted policy paragraphs.
     */
    private void loadPrivacyView() {
        // The cast requires the scroll view's parent to be a LinearLayoutCompat; any other parent
        // would throw ClassCastException here.
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) binding.svContent.getLayoutParams();
        layoutParams.height = UnitTransformUtils.dp2px(getContext(), 260f);
        binding.svContent.setLayoutParams(layoutParams);
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder("请您了解，您需要注册成为优品汇用户后方可使用本软件的网上购物功能（关于注册，您可参考");
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder("《优品汇用户协议》");
        // The span covers the whole middle builder, from 0 to its length. EXCLUSIVE_EXCLUSIVE
        // keeps it from growing over text inserted at either edge.
        spannableStringBuilder2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                protrolIntent(2);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The super call is made first, then the link colour is replaced with a fixed red
                // and the underline is removed.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F03B3D"));
                ds.setUnderlineText(false);
            }
        }, 0, spannableStringBuilder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder("）。为便于您更直观了解我们如何保护您的个人信息，现提供《优品汇隐私政策（简要版）》。");
        // The paragraph is appended in three pieces, so only the middle piece carries the
        // ClickableSpan.
        binding.tvScroll1.append(spannableStringBuilder1);
        binding.tvScroll1.append(spannableStringBuilder2);
        binding.tvScroll1.append(spannableStringBuilder3);
        // Without LinkMovementMethod, the TextView does not deliver taps to its ClickableSpans.
        binding.tvScroll1.setMovementMethod(LinkMovementMethod.getInstance());

        // The paragraph is assembled from getSpan and getBoldSpan pieces in reading order, so the
        // emphasised phrases sit between plain runs.
        TextViewUtils.setSpan(binding.tvScroll2,
                TextViewUtils.getSpan("1、为提供服务收集使用的个人信息：为了实现账户注册、登录与验证，我们可能需要收集"),
                TextViewUtils.getBoldSpan("账号、密码、手机号"),
                TextViewUtils.getSpan("；为了实现网络身份识别，我们可能需要收集"),
                TextViewUtils.getBoldSpan("昵称、性别、生日及其他"),
                TextViewUtils.getSpan("；为了实现实名认证，我们可能需要收集"),
                TextViewUtils.getBoldSpan("证件信息、姓名"),
                TextViewUtils.getSpan("；为了实现商品或服务展示，我们可能需要收集"),
                TextViewUtils.getBoldSpan("设备信息、ICCID、MEID、浏览器类型"),
                TextViewUtils.getSpan("；为了实现下单交易，我们可能需要收集"),
                TextViewUtils.getBoldSpan("下单商品、下单时间、支付信息"),
                TextViewUtils.getSpan("；为了实现交付配送，我们可能需要收集"),
                TextViewUtils.getBoldSpan("收货人姓名、收货地址以及手机号码"),
                TextViewUtils.getSpan("；为了实现安全风控，我们可能需要收集"),
                TextViewUtils.getBoldSpan("设备信息、历史上网记录、日志信息、订单信息及其他必要信息"),
                TextViewUtils.getSpan("。")
        );

        TextViewUtils.setSpan(binding.tvScroll3,
                TextViewUtils.getSpan("2、为提供服务申请使用的权限：为实现身份验证、拍照购物、分享评论、售后沟通及其他功能，我们可能会申请"),
                TextViewUtils.getBoldSpan("使用您的摄像头（相机）、相册、麦克风、通讯录、日历、电话、面容ID/触控ID、剪切板及其他必要权限"),
                TextViewUtils.getSpan("。")
        );

        TextViewUtils.setSpan(binding.tvScroll4,
                TextViewUtils.getSpan("3、与第三方共享的个人信息：为向您提供商品或服务浏览、完成交易等功能，您的"),
                TextViewUtils.getBoldSpan("个人信息可能与第三方进行共享"),
                TextViewUtils.getSpan("，我们将根据法律法规要求、优品汇隐私政策并参照行业最佳实践，不断完善和提升对您个人信息的安全保障水平。")
        );

        // This is plain text with no spans, so it needs no movement method.
        binding.tvScroll5.setText("4、用户个人信息权益保障：可通过个性化开关、账号注销及其他页面提示方式撤回授权。");

        SpannableStringBuilder spannableStringBuilder4 = new SpannableStringBuilder("关于您个人信息更详细的内容，详见");
        SpannableStringBuilder spannableStringBuilder5 = new SpannableStringBuilder("《优品汇隐私政策》");
        // Built the same way as the first link, but this one passes 1 to protrolIntent instead of
        // 2.
        spannableStringBuilder5.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                protrolIntent(1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F03B3D"));
                ds.setUnderlineText(false);
            }
        }, 0, spannableStringBuilder5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder6 = new SpannableStringBuilder("全文，请您认真阅读并充分理解。我们会不断完善技术和安全管理，保护您的个人信息。");
        binding.tvScroll6.append(spannableStringBuilder4);
        binding.tvScroll6.append(spannableStringBuilder5);
        binding.tvScroll6.append(spannableStringBuilder6);
        binding.tvScroll6.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sets the title and agree-button label, fixes tvContent at 100dp, and builds a sentence with
     * one clickable link in the middle.
     */
    private void loadPrivacy2View() {
        binding.tvTitle.setText("同意隐私政策才能体验全部服务");
        binding.btnHorizontalAgree.setText("同意并继续");
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) binding.tvContent.getLayoutParams();
        layoutParams.height = UnitTransformUtils.dp2px(getContext(), 100f);
        binding.tvContent.setLayoutParams(layoutParams);
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder("我们将充分尊重并保护你的隐私，关于个人信息使用的详细信息可查看");
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder("《优品汇隐私政策》");
        spannableStringBuilder2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                protrolIntent(1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F03B3D"));
                ds.setUnderlineText(false);
            }
        }, 0, spannableStringBuilder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder("。若不同意隐私政策，我们将无法正常提供购买、客服、售后等服务。");
        binding.tvContent.append(spannableStringBuilder1);
        binding.tvContent.append(spannableStringBuilder2);
        binding.tvContent.append(spannableStringBuilder3);
        // Needed here too so that the link span in tvContent responds to taps.
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same structure as loadPrivacy2View, but with a shorter title, a shorter sentence and an 80dp
     * content height.
     */
    private void loadPrivacy3View() {
        binding.tvTitle.setText("同意隐私政策");
        binding.btnHorizontalAgree.setText("同意并继续");
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) binding.tvContent.getLayoutParams();
        layoutParams.height = UnitTransformUtils.dp2px(getContext(), 80f);
        binding.tvContent.setLayoutParams(layoutParams);
        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder("同意");
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder("《优品汇隐私政策》");
        spannableStringBuilder2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                protrolIntent(1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#F03B3D"));
                ds.setUnderlineText(false);
            }
        }, 0, spannableStringBuilder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder spannableStringBuilder3 = new SpannableStringBuilder("后，可正常使用登录、购买、客服、售后等服务。");
        binding.tvContent.append(spannableStringBuilder1);
        binding.tvContent.append(spannableStringBuilder2);
        binding.tvContent.append(spannableStringBuilder3);
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Gives the scroll area a height of 150dp and replaces the text of the first two scroll views.
     * The last four are hidden, so COLLECT shows only two paragraphs.
     */
    private void loadCollectView() {
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) binding.svContent.getLayoutParams();
        layoutParams.height = UnitTransformUtils.dp2px(getContext(), 150f);
        binding.svContent.setLayoutParams(layoutParams);
        binding.tvTitle.setText("同意位置授权及个性化推荐");
        binding.btnHorizontalAgree.setText("去授权");
        // setText replaces the view's content, whereas the PRIVACY path appends to it.
        binding.tvScroll1.setText("优品汇需要获取您的位置信息，以便向您展示附近线下门店、快速配送服务、商品库存。您有权拒绝或取消授权，取消后不影响您使用其他服务。如您拒绝授权，我们将根据系统默认地址向您展示附近线下门店及商品信息，如您需要购买商品，商品及配送信息将以您填写的收货地址为准。");
        binding.tvScroll2.setText("优品汇可能会将来自某项服务的信息云结合起来，以便为您提供服务、个性化内容和建议，同时，为了将您感兴趣的商品或服务信息展示给您，我们可能会收集您的订单信息、浏览信息、您的兴趣爱好进行数据分析以形成用户画像，如您拒绝前述个性会推荐，可以选择关闭定向推送功能。");
        binding.tvScroll3.setVisibility(View.GONE);
        binding.tvScroll4.setVisibility(View.GONE);
        binding.tvScroll5.setVisibility(View.GONE);
        binding.tvScroll6.setVisibility(View.GONE);
    }

    /**
     * Every clickable span in the dialog calls this and hands its own context to
     * MyUtils.intoBrowser.
     */
    private void protrolIntent(int type) {
        MyUtils.intoBrowser(getContext(), "");
    }

    @Override
    public int getGravity() {
        // Centres the dialog window, assuming the base class applies this gravity to the window.
        return Gravity.CENTER;
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by callers to react to the user's choice. Each method receives the dialog so the
     * caller can dismiss it or keep it open.
     */
    public interface OnClickListener {
        void onClickAgree(PrivacyHintDialog dialog);

        void onClickCancel(PrivacyHintDialog dialog);
    }

    /**
     * Selects one of the four layouts and texts set up in initView.
     */
    public enum Type {
        PRIVACY, PRIVACY2, PRIVACY3, COLLECT
    }
}
