/*
 * In-app banner that shows a push notification's title and content over the current activity for
 * three seconds. The view builds its two text lines in code. show() finds the FrameLayout that
 * holds the activity's data-binding root and adds the banner to it on the UI thread. A tap opens
 * the message's target through PageHelpUtils and removes the banner. Otherwise an RxJava timer
 * tied to the activity lifecycle removes it, and the shared disposable lets a tap cancel that
 * timer first.
 */
package com.fenlaza.restructure.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import cn.jpush.android.api.NotificationMessage;

import com.alibaba.fastjson.JSONObject;
import com.fenlaza.base.activity.MvvmBaseActivity;
import com.fenlaza.main.R;
import com.fenlaza.restructure.utils.StatusBarUtils;
import com.fenlaza.restructure.utils.UnitTransformUtils;
import com.fenlaza.restructure.utils.business.PageHelpUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class TopNotifyView extends LinearLayoutCompat {

    private Context mContext;

    private TextView tvTitle;

    private TextView tvContent;

    /**
     * Root view of the activity's data binding, whose parent hosts the banner.
     */
    private View viewParent;

    /**
     * Container the banner is added to and removed from; it is set only when that parent is a
     * FrameLayout.
     */
    private FrameLayout vParent;

    /**
     * Pending auto-hide timer, kept so a tap can cancel it.
     */
    private Disposable disposable;

    public TopNotifyView(Context context) {
        super(context);
        initView(context);
    }

    public TopNotifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopNotifyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Builds the banner in code: a vertical column, 29dp horizontal and 25dp vertical padding, a
     * bold 16sp title and a 14sp content line.
     */
    private void initView(Context context) {
        mContext = context;
        setOrientation(LinearLayoutCompat.VERTICAL);
        setBackgroundResource(R.drawable.icon_push_bg);
        int dp10 = 10, dp25 = 25, dp29 = 29;
        int padH = UnitTransformUtils.dp2px(mContext, dp29);
        int padV = UnitTransformUtils.dp2px(mContext, dp25);
        setPadding(padH, padV, padH, padV);
        int margin = UnitTransformUtils.dp2px(mContext, dp10);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the banner is full width and as tall as
        // its text.
        MarginLayoutParams mp = new MarginLayoutParams(-1, -2);
        // A top margin equal to the status-bar height keeps the banner below the status bar.
        mp.topMargin = StatusBarUtils.getStatusBarHeight(mContext);
        setLayoutParams(mp);

        tvTitle = new TextView(mContext);
        tvTitle.setTextColor(mContext.getResources().getColor(R.color.main_color_262626));
        tvTitle.setTextSize(16);
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        addView(tvTitle);

        tvContent = new TextView(mContext);
        tvContent.setTextColor(mContext.getResources().getColor(R.color.main_color_262626));
        tvContent.setTextSize(14);
        addView(tvContent);
        // addView gave the child default LinearLayoutCompat params, which extend
        // MarginLayoutParams, so this cast holds.
        mp = (MarginLayoutParams) tvContent.getLayoutParams();
        mp.topMargin = UnitTransformUtils.dp2px(mContext, 2);
        tvContent.setLayoutParams(mp);
    }

    /**
     * Only MvvmBaseActivity hosts are handled; for any other activity the call does nothing.
     */
    public void show(RxAppCompatActivity activity, NotificationMessage message) {
        try {
            if (activity instanceof MvvmBaseActivity) {
                Window window = activity.getWindow();
                viewParent = ((MvvmBaseActivity) activity).getViewDataBinding().getRoot();
                if (viewParent.getParent() instanceof FrameLayout) {
                    vParent = (FrameLayout) viewParent.getParent();
                }
                // Without a message, window, root or FrameLayout container there is nowhere to
                // show the banner, so it stays hidden.
                if (null == message || null == window || null == viewParent || null == vParent) {
                    return;
                }

                TopNotifyView notificationView = this;
                // View changes must run on the UI thread because show may be called from a push
                // callback thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty title or content leaves that line's earlier text unchanged.
                        if (!TextUtils.isEmpty(message.notificationTitle)) {
                            tvTitle.setText(message.notificationTitle);
                        }

                        if (!TextUtils.isEmpty(message.notificationContent)) {
                            tvContent.setText(message.notificationContent);
                        }

                        // Added as the last child, so it is drawn above the activity content.
                        vParent.addView(notificationView);

                        notificationView.setOnClickListener(v -> {
                            // With no extras a tap does nothing, and the banner waits for the
                            // timer.
                            if (TextUtils.isEmpty(message.notificationExtras)) {
                                return;
                            }
                            JSONObject.parseObject(message.notificationExtras);
                            PageHelpUtils.handleClick(activity, message);
                            // Cancelling the timer first stops it from removing the
                            // already-removed view a second time.
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            v.setVisibility(View.GONE);
                            vParent.removeView(v);
                        });

                        // Fires once after 3 seconds. bindToLifecycle ends it with the activity's
                        // lifecycle, and observeOn brings the removal back to the main thread.
                        disposable = Observable.timer(3, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .compose(activity.bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        notificationView.setVisibility(View.GONE);
                                        vParent.removeView(notificationView);
                                    }
                                });

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
