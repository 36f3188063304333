/*
 * Hosts the app's main screen and its entry points. Each static start overload writes false under
 * the "first" key in the MMKV store, then launches this activity with optional extras. onCreate
 * sizes the screen, styles the system bars and, only when a network is available, checks the
 * launch extras and wires buttons that open RN pages by route path. onNewIntent repeats the extras
 * check for intents sent to a running instance. Back needs two presses within 2000 ms to exit the
 * app, and onDestroy drops the cached view model and stops location updates.
 */
package com.fenlaza.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.fenlaza.base.activity.MvvmBaseActivity;
import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.base.utils.ActivityManager;
import com.fenlaza.base.viewmodel.IMvvmBaseViewModel;
import com.fenlaza.common.adapter.ScreenAutoAdapter;
import com.fenlaza.common.utils.StringUtils;
import com.fenlaza.main.R;
import com.fenlaza.main.databinding.MainActivityMainBinding;
import com.fenlaza.main.utils.MmkvHelper;
import com.fenlaza.restructure.manager.MyLocationManager;
import com.fenlaza.taro.module.RNActivity;
import com.zhouyou.http.utils.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends MvvmBaseActivity<MainActivityMainBinding, IMvvmBaseViewModel> {


    public static final String TAG = "MainActivity2ViewModel";

    public static void start(Context context) {
        MmkvHelper.getInstance().getMmkv().encode("first", false);
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }


    /**
     * key and Value are read back by handlePushMsg; SPLASH_ADV_TAG is only added when tag is
     * non-empty, so a null or empty tag leaves no such extra.
     */
    public static void start(Context context, String key, String Value, String tag) {
        MmkvHelper.getInstance().getMmkv().encode("first", false);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("Value", Value);
        if(!TextUtils.isEmpty(tag)) {
            intent.putExtra("SPLASH_ADV_TAG", tag);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, int position) {
        MmkvHelper.getInstance().getMmkv().encode("first", false);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint, because the current time minus 0 is far above 2000.
     */
    private long exitTime;

    /**
     * 小程序命令
     */
    public static void startCommand(String commend) {
        // Null or empty commands are dropped before anything is scheduled.
        if (StringUtils.isNullString(commend))
            return;
        // The Handler binds to the calling thread's Looper, and the "wxExtInfo" event goes out to
        // EventBus subscribers 1000 ms later.
        new Handler().postDelayed(() -> {
            EventBus.getDefault().post(MessageValueEvenbus.getInstance("wxExtInfo", commend));
        }, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the 375 design width is in place before the base
        // activity's setup runs.
        ScreenAutoAdapter.match(this, 375);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();

        // Without a network, setup stops here: the extras are not checked and none of the button
        // listeners are attached.
        if (!NetworkUtil.isNetworkAvailable(getContextActivity())) {
            return;
        }

        handlePushMsg(getIntent());
        //跳转taro
        ((MainActivityMainBinding)viewDataBinding).btTaro.setOnClickListener((v)->{
            // Opens the RN page at this route path, passing null as the third argument.
            RNActivity.start(this, "/pages/taskDetail/taskDetail", null);
        });
        //跳转taro的登陆模块
        ((MainActivityMainBinding)viewDataBinding).btTaroLogin.setOnClickListener((v)->{
            RNActivity.start(this, "/pages/login/login", null);
        });

        ((MainActivityMainBinding)viewDataBinding).bt.setOnClickListener((v)->{

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushMsg(intent);
    }

    private void handlePushMsg(Intent intent) {
        if (intent == null)
            return;
        String key = intent.getStringExtra("key");
        String Value = intent.getStringExtra("Value");
        // The check passes only when key is "97" and Value is non-empty.
        if(!TextUtils.isEmpty(key) &&
                !TextUtils.isEmpty(Value)
                && !("1".equals(key) && "newPerson".equals(Value))
                && "97".equals(key)) {
            TextUtils.isEmpty(Value);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_main;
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
    public void onBackPressed() {
        // If the first press comes at t=10000 with exitTime 0, the hint shows and 10000 is stored.
        // A second press at 11500 is 1500 ms later, which is within 2000 ms, so the app exits. A
        // press at 12500 instead would be 2500 ms later and would show the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            ActivityManager.getInstance().exitApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(viewModel!=null) {
             viewModel = null;
        }
        // Removes the cached view model stored under TAG and stops the location manager singleton.
        ViewModelCache.removeViewModel(TAG);
        MyLocationManager.getInstance().stopLocation();
    }

    @Override
    public void timeReceiver() {

    }
}
