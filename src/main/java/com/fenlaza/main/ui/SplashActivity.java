/*
 * Launch screen that decides where the app goes first and gates SDK setup behind privacy consent.
 * onCreate reads push extras or a deep-link URI in handleStartData, then checks the stored
 * "protrol_show" flag. If consent is already stored, it initialises the SDKs and runs a countdown
 * that ends in startToMain. Otherwise a privacy dialog is shown: agreeing stores the flag and goes
 * on at once, and cancelling closes the screen. startToMain resets the launcher badge, opens the
 * task list page for a logged-in user and finishes in every case, while onDestroy disposes any
 * pending countdown.
 */
package com.fenlaza.main.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.fenlaza.base.activity.MvvmBaseActivity;
import com.fenlaza.base.viewmodel.IMvvmBaseViewModel;
import com.fenlaza.common.adapter.ScreenAutoAdapter;
import com.fenlaza.main.R;
import com.fenlaza.main.databinding.MainActivitySplashBinding;
import com.fenlaza.main.dialog.PrivacyHintDialog;
import com.fenlaza.main.utils.LoginUtils;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.utils.business.EncryptUtil;
import com.fenlaza.restructure.utils.business.MyUtils;
import com.fenlaza.restructure.utils.business.PrivacyUtils;
import com.fenlaza.taro.module.RNActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends MvvmBaseActivity<MainActivitySplashBinding, IMvvmBaseViewModel> {

    private CompositeDisposable mCompositeDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_splash;
    }

    @Override
    protected int getBindingVariable() {
        return 0;
    }

    @Override
    protected IMvvmBaseViewModel getViewModel() {
        return null;
    }

    @Override
    protected void onRetryBtnClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenAutoAdapter.match(this, 385, 0);

        super.onCreate(savedInstanceState);
        // 状态栏沉浸
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary).init();

        // Launch data is read before the consent branch, so it is captured whether or not the
        // dialog is shown.
        handleStartData();
        //点击跳过
        viewDataBinding.vNext.setOnClickListener(view -> startToMain());

        // The flag defaults to false, so the first launch, or a launch after local storage is
        // wiped, shows the privacy dialog.
        boolean isShow = MmkvHelper.getInstance().getMmkv().decodeBool("protrol_show", false);
        MyUtils.showLogD("-------111:" + isShow);
        if (isShow) {
            // SDKs are initialised only once consent is known, on this path or in onClickAgree.
            PrivacyUtils.initAllSDK(getApplication());
            startCountDown();
        } else {
            PrivacyHintDialog.show(getSupportFragmentManager(), new PrivacyHintDialog.OnClickListener() {
                @Override
                public void onClickAgree(PrivacyHintDialog dialog) {
                    dialog.dismiss();
                    PrivacyUtils.initAllSDK(getApplication());
                    // Storing the flag makes later launches skip the dialog and take the countdown
                    // path.
                    MmkvHelper.getInstance().getMmkv().encode("protrol_show", true);
                    // Agreeing goes on to startToMain at once, with no countdown.
                    startToMain();
                }

                @Override
                public void onClickCancel(PrivacyHintDialog dialog) {
                    dialog.dismiss();
                    // Declining closes the splash without initialising any SDK or storing the
                    // flag, so the dialog appears again on the next launch.
                    SplashActivity.this.finish();
                }

                @Override
                public void onClickUrl(String url) {
                    jumpUrl(url);
                }
            });

        }

    }

    /**
     * Passes the link to whatever app handles ACTION_VIEW for that URI.
     */
    private void jumpUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(uri);
        startActivity(it);
    }

    /**
     * Launch parameters filled in by handleStartData, from either a link URI or push extras.
     */
    private String intentKey;
    private String intentValue;
    private String msg;

    private void handleStartData() {
        // msg is set only when the "wxExtInfo" extra is present and otherwise keeps its previous
        // value.
        if (getIntent().getStringExtra("wxExtInfo") != null) {
            msg = getIntent().getStringExtra("wxExtInfo");
        }
        EncryptUtil.getJdOssKey(this);

        MyUtils.showLogE("启动:onCreate");
        Intent intent = getIntent();
        intent.getAction();
        Uri uri = intent.getData();
        // A data URI means a link launch: its "type" query parameter becomes intentKey, and type
        // "1" sets intentValue to "newPerson".
        if (uri != null) {
            MyUtils.showLogD("Web启动->" + uri.toString());
            intentKey = uri.getQueryParameter("type");
            if ("1".equals(intentKey)) {
                intentValue = "newPerson";
            }
        } else {
            MyUtils.showLogE("推送启动");
            // Without a URI, the extras "key" and "Value" are read, with the capitalisation
            // written here.
            intentKey = getIntent().getStringExtra("key");
            intentValue = getIntent().getStringExtra("Value");
            // Key "1" with a logged-in user opens the message notice page straight away, before
            // the consent check or the countdown.
            if ("1".equals(intentKey) && LoginUtils.ifIsLogin(this, false)) {
                EventBus.getDefault().unregister(this);
                RNActivity.start(this,"/pages/messageNotice/messageNotice","");
            }
        }
        MyUtils.showLogE("启动:handleStartData");
    }

    private void startCountDown() {
        try {
            if (mCompositeDisposable == null) {
                mCompositeDisposable = new CompositeDisposable();
            }
            // interval(0, 1 s) emits 0, 1, 2 … starting immediately; take(6) stops after the sixth
            // value at about 5 s and then completes, which calls startToMain.
            mCompositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(6)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(
                            new DisposableObserver<Long>() {

                                @Override
                                protected void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onComplete() {

                                    startToMain();

                                }

                                // An error ends the sequence without navigating anywhere.
                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(Long aLong) {

                                }
                            }));
        } catch (Exception e) {
            e.printStackTrace();
            startToMain();
        }

    }


    private void startToMain() {
        clearHuaWeibadgenNmber();
        // A logged-in user is sent to the task list page; finish runs either way, so the splash
        // never stays on the back stack.
        if (LoginUtils.ifIsLogin(this, true)) {
            EventBus.getDefault().unregister(this);
            RNActivity.start(this,"/pages/taskList/taskList","");
        }
        finish();
    }

    /**
     * 华为手机清除角标
     */
    private void clearHuaWeibadgenNmber() {
        // Resets the app's launcher badge count to 0 through a launcher content provider; any
        // failure, such as the provider not existing on the device, is caught and only printed.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "com.belbetro.wineworld.rider");
            bundle.putString("class", "com.fenlaza.main.ui.SplashActivity");
            bundle.putInt("badgenumber", 0);
            getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a countdown that is still running, so its onComplete cannot fire after
        // the screen is gone.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void timeReceiver() {

    }
}
