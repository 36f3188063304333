/*
 * Abstract base for React Native screens. It builds a root view with Fabric and concurrent root
 * turned off, through a delegate wrapped by the Expo wrapper. It also reports each lifecycle step
 * to the shared ActivityManager and installs a crash handler on create. Subclasses call setParam
 * with a page path and query map; setParam stores them and searches the host's packages for the
 * CustomPackage, which forwards the values to its native module. getNativeModule returns null
 * until that search has found a CustomPackage, and an activity restored from saved state
 * relaunches the app and kills its process.
 */
package com.fenlaza.taro.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.fenlaza.base.crash.Cockroach;
import com.fenlaza.base.utils.ActivityManager;
import com.fenlaza.taro.common.CustomPackage;
import com.fenlaza.taro.common.RNToNativeModule;
import com.tencent.bugly.crashreport.CrashReport;

import expo.modules.ReactActivityDelegateWrapper;

import java.util.List;
import java.util.Map;

public abstract class BaseRNActivity extends ReactActivity {

    protected String pagePath;
    protected Map<String, Object> queryParam;
    private CustomPackage customPackage;

    /**
     * Keeps the inner delegate made in createReactActivityDelegate; the object handed back to
     * React Native is the wrapper around it, not this delegate.
     */
    private MainActivityDelegate delegate;

    public BaseRNActivity getActivity() {
        return this;
    }


    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // The delegate is built first and kept, then wrapped, so the wrapper receives the
        // component name from getMainComponentName, "taroDemo" unless a subclass overrides it.
        delegate = new MainActivityDelegate(this, getMainComponentName());
        return new ReactActivityDelegateWrapper(this, delegate);
    }

    public static class MainActivityDelegate extends ReactActivityDelegate {
        public MainActivityDelegate(ReactActivity activity, String mainComponentName) {
            super(activity, mainComponentName);
        }

        @Override
        protected ReactRootView createRootView() {
            ReactRootView reactRootView = new ReactRootView(getContext());
            // Fabric renderer stays off
            reactRootView.setIsFabric(false);
            return reactRootView;
        }

        @Override
        protected boolean isConcurrentRootEnabled() {
            // Returning false keeps the legacy root mode, matching the non-Fabric root view
            // created above.
            return false;
        }
    }

    public Context getContext() {
        return this;
    }


    /**
     * Looks through the packages held by the host's ReactInstanceManager and keeps the first
     * CustomPackage found, then pushes the current pagePath and queryParam into it. If the host,
     * the manager or the package list is null, or no package matches, a package found on an
     * earlier call still receives the new values. Example: with two packages where the second is a
     * CustomPackage, the loop checks the first, matches the second and stops.
     */
    public void setCustomPackage() {
        ReactNativeHost reactNativeHost = getReactNativeHost();
        if (reactNativeHost != null) {
            ReactInstanceManager reactInstanceManager = reactNativeHost.getReactInstanceManager();
            if (reactInstanceManager != null) {
                List<ReactPackage> packages = reactInstanceManager.getPackages();
                if (packages != null) {
                    LogUtils.e(packages);
                    for (ReactPackage reactPackage : packages) {
                        if (reactPackage instanceof CustomPackage) {
                            customPackage = (CustomPackage) reactPackage;
                            break;
                        }
                    }
                }
            }
        }
        if (customPackage != null) {
            customPackage.setParam(pagePath, queryParam);
        }
    }

    /**
     * Null both when setCustomPackage has not found a package yet and when the package has not yet
     * created its module.
     */
    public RNToNativeModule getNativeModule(){
        if(customPackage!=null){
            return customPackage.getModule();
        }
        return null;
    }


    /**
     * 参数设置
     */
    protected void setParam(String pagePath, Map<String, Object> queryParam) {
        // The fields are assigned before setCustomPackage because that method reads them to
        // forward to the package and its module.
        this.pagePath = pagePath;
        this.queryParam = queryParam;
        setCustomPackage();
    }

    public Context getContextActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after process death: relaunch the app from scratch instead
        if (savedInstanceState != null) {
            // The launch intent comes from the package manager for this app's own package;
            // NEW_TASK with CLEAR_TASK starts the entry activity in a fresh task with nothing left
            // above it.
            Intent intent = getApplication()
                    .getPackageManager().getLaunchIntentForPackage(getApplication()
                            .getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getApplication().startActivity(intent);
            // The process is killed right after the relaunch is requested, so the restored
            // instance goes no further than this point; System.exit follows as a second stop.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        // Registration with ActivityManager runs before the crash handler is installed, and
        // installThrowable runs on every create, not only for the first activity.
        ActivityManager.getInstance().onActivityCreated(this);
        installThrowable();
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
        ActivityManager.getInstance().onActivityDestroyed(this);
        // Once the last activity tracked by ActivityManager is destroyed the crash handler is
        // removed; while any remain listed it stays installed.
        if (ActivityManager.getInstance().getActivities().size() == 0) {
            Cockroach.uninstall();
        }
    }

    @Override
    protected String getMainComponentName() {
        return "taroDemo";
    }

    /**
     * The handler logs the main thread and the current thread, then posts the throwable to
     * CrashReport through a Handler on the main looper, so the report is sent on the main thread
     * whichever thread threw.
     */
    private void installThrowable() {
        Cockroach.install(
                new Cockroach.ExceptionHandler() {
                    @Override
                    public void handlerException(final Thread thread, final Throwable throwable) {
                        Log.d(
                                "Cockroach",
                                "MainThread: "
                                        + Looper.getMainLooper().getThread()
                                        + "  curThread: "
                                        + Thread.currentThread());
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        CrashReport.postCatchedException(throwable);
                                    }
                                });
                    }
                });
    }


}
