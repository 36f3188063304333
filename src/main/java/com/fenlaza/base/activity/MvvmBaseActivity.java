package com.fenlaza.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenlaza.base.utils.ActivityManager;
import com.fenlaza.base.viewmodel.IMvvmBaseViewModel;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

public abstract class MvvmBaseActivity<V extends ViewDataBinding, VM extends IMvvmBaseViewModel> extends RxAppCompatActivity {
    protected V viewDataBinding;
    protected VM viewModel;

    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            timeReceiver();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is obtained before inflation so it can be bound straight away.
        viewModel = getViewModel();
        viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // An id of 0 or less binds nothing; 0 is BR._all, which is not a real variable.
        if (getBindingVariable() > 0) {
            viewDataBinding.setVariable(getBindingVariable(), viewModel);
        }
        // Applies the bindings now rather than on the next frame.
        viewDataBinding.executePendingBindings();
        // Registers only when a subclass declares an @Subscribe method, because EventBus rejects a
        // subscriber that has none.
        if (isSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // TIME_TICK reaches only receivers registered at runtime. This one is removed again in
        // onDestroy.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        ActivityManager.getInstance().onActivityCreated(this);
    }

    private boolean isSubscriber() {
        // The scan stops at MvvmBaseActivity, so this class and its superclasses are not searched.
        for (Class<?> cls = getClass(); cls != MvvmBaseActivity.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityManager.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager.getInstance().onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeTickReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ActivityManager.getInstance().onActivityDestroyed(this);
    }

    public V getViewDataBinding() {
        return viewDataBinding;
    }

    public Context getContextActivity() {
        return this;
    }

    /**
     * 系统时间每分钟回调一次
     */
    public void timeReceiver() {
    }

    protected abstract int getLayoutId();

    protected abstract int getBindingVariable();

    protected abstract VM getViewModel();

    protected abstract void onRetryBtnClick();
}
