package com.fenlaza.main.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.rider.backend.RiderBackend;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Callback;
import com.fenlaza.main.R;
import com.fenlaza.restructure.http.HttpUtils;
import com.fenlaza.taro.Host;
import com.fenlaza.taro.module.RNActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The start: the app runs in Robolectric from the manifest's launcher activity against the backend stand-in, and
 * this prints what the rider sees and what happens. The rider agrees to the privacy policy, the JS login page logs
 * the rider in, and the task list page asks for the location and talks to native code.
 * Run it alone with: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Robolectric builds the application from the manifest; under test that is
     * TestMainApplication, itself a MainApplication.
     */
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    /**
     * Number of native-to-JS calls already printed, so jsCalls prints only new ones.
     */
    private int shownCalls;

    private static void say(String line) {
        System.out.println(line);
    }

    /** runs the app for a while (its clock too: Sentry counts every frame, so frames come with the clock) */
    private static void run() {
        // 40 rounds of 25 ms on the main clock plus 10 ms real time: one second of app time, and
        // room for background threads to post back.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private CatalystInstance bridge() {
        return app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
    }

    /** what native code told JS since the last look */
    private void jsCalls() {
        for (CatalystInstance.JSCall call : bridge().getJSCalls().subList(shownCalls, bridge().getJSCalls().size())) {
            say("  native -> JS   " + call);
        }
        shownCalls = bridge().getJSCalls().size();
    }

    private void jsToNative(String method, Object... args) {
        StringBuilder shown = new StringBuilder();
        for (Object arg : args) {
            // Callback arguments are printed as the word "callback".
            shown.append(shown.length() == 0 ? "" : ", ").append(arg instanceof Callback ? "callback" : arg);
        }
        say("  JS -> native   RNToNativeModule." + method + "(" + shown + ")");
        // Invokes the module method the way JS would, then lets the app run so its replies land
        // before anything is read.
        bridge().invokeNative("RNToNativeModule", method, args);
        run();
    }

    private RNActivity openStarted(Activity from) {
        // Each call takes the next started activity intent off the queue, so calls must follow the
        // order in which screens are started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        RNActivity page = Robolectric.buildActivity(RNActivity.class, intent).setup().get();
        run();
        say("[screen] React Native page " + intent.getStringExtra("key") + "  query " + intent.getStringExtra("json")
                + (from.isFinishing() ? "  (" + from.getClass().getSimpleName() + " closed)" : ""));
        jsCalls();
        return page;
    }

    @Test
    public void theAppStartsFromItsLauncherAndReachesTheTaskList() throws Exception {
        // With the Choreographer paused, frames advance only with the looper clock that run()
        // moves forward.
        ShadowChoreographer.setPaused(true);
        Host.freshProcess();
        RiderBackend backend = new RiderBackend(new File("target/rider-backend"), System.out);
        backend.start();
        // Set before HttpUtils is initialised so its client targets the backend, and cleared in
        // finally so later tests do not inherit it.
        System.setProperty("rider.baseUrl", backend.getUrl() + "/");
        HttpUtils.getInstance().init();
        try {
            say("== rider app " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName
                    + " on Robolectric; backend stand-in and object store at " + backend.getUrl() + " ==");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            say("[launcher] " + launch.getComponent().getClassName());
            Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            run();
            say("[screen] " + splash.getClass().getSimpleName());
            // The consent dialog is found among the splash fragments as a DialogFragment that is
            // showing; its confirm button starts the SDKs and leads to the login page.
            for (Fragment fragment : ((FragmentActivity) splash).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    Dialog consent = ((DialogFragment) fragment).getDialog();
                    String text = ((TextView) consent.findViewById(R.id.tvContent)).getText().toString();
                    say("[dialog] " + text.substring(0, Math.min(60, text.length())).replace('\n', ' ') + "…  ["
                            + ((TextView) consent.findViewById(R.id.tvCancel)).getText() + "] ["
                            + ((TextView) consent.findViewById(R.id.tvSure)).getText() + "]");
                    say("[rider] taps " + ((TextView) consent.findViewById(R.id.tvSure)).getText()
                            + ": the SDKs start (push, location, crash report, tracking, Sentry)");
                    consent.findViewById(R.id.tvSure).performClick();
                }
            }
            run();

            RNActivity login = openStarted(splash);
            String[] answer = new String[1];
            // The callback fills answer[0], which is read only after jsToNative has let the app
            // run.
            jsToNative("getInitPropsWithCallback", (Callback) result -> answer[0] = (String) result[0]);
            say("  native -> JS   callback " + answer[0]);
            jsToNative("agreeAagreement");
            // The backend login that the JS page would perform; its reply is what loginSuccess
            // receives.
            String rider = backend.login("13800000001");
            say("  JS <- backend  login of 13800000001: " + rider);
            jsToNative("loginSuccess", rider);

            LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // GPS is enabled before the task list opens, so its location request finds a provider.
            shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            RNActivity taskList = openStarted(login);
            Dialog ask = ShadowDialog.getLatestDialog();
            say("[dialog] " + ((TextView) ask.findViewById(R.id.tv_title_dialog)).getText() + ": "
                    + ((TextView) ask.findViewById(R.id.tv_desc_dialog)).getText().toString().split("\n")[0] + "…  ["
                    + ((TextView) ask.findViewById(R.id.bt_left_dialog)).getText() + "] ["
                    + ((TextView) ask.findViewById(R.id.bt_right_dialog)).getText() + "]");
            say("[rider] taps " + ((TextView) ask.findViewById(R.id.bt_right_dialog)).getText() + ", then allows Android's location request");
            Host.pastDoubleClick();
            ask.findViewById(R.id.bt_right_dialog).performClick();
            run();
            // The permission request arrives as an activity started for result. The permissions
            // are granted, and the results array of zeros reads as PERMISSION_GRANTED for each.
            ShadowActivity.IntentForResult request = shadowOf(taskList).getNextStartedActivityForResult();
            String[] permissions = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(permissions);
            shadowOf(taskList).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[permissions.length]));
            run();
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(39.9950);
            fix.setLongitude(116.4740);
            say("[device] GPS fix 39.9950,116.4740");
            // The fix is delivered only after the permission result has been processed.
            shadowOf(gps).simulateLocation(fix);
            run();
            jsCalls();
            jsToNative("getInitPropsWithCallback", (Callback) result -> answer[0] = (String) result[0]);
            say("  native -> JS   callback " + answer[0]);

            // The task list is recognised by the route in its "key" extra; the second init-props
            // call must now carry the logged-in rider.
            assertEquals("/pages/taskList/taskList", taskList.getIntent().getStringExtra("key"));
            assertTrue(answer[0].contains("\"riderId\":\"r1001\""));
            say("== the task list page is open for rider r1001 ==");
        } finally {
            System.clearProperty("rider.baseUrl");
            backend.stop();
        }
    }
}
