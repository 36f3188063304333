package cn.zenbedex.android.core.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenStateReceiverTest {

    @Test
    public void broadcastCallsListenersOnEachStateChange() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        final List<String> calls = new ArrayList<>();
        ScreenStateReceiver.addListener(new ScreenListener() {
            @Override
            public void onScreenOn() {
                calls.add("on");
            }

            @Override
            public void onScreenOff() {
                calls.add("off");
            }

            @Override
            public void onUserPresent() {
                calls.add("present");
            }
        });
        ScreenStateReceiver.register(app);
        // The action is read from the registered filter, not written out, so the test follows
        // whatever register() uses.
        String action = shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getBroadcastReceiver() == ScreenReceiverHolder.instance)
                .findFirst().get().getIntentFilter().getAction(0);

        // No active network for the first broadcast, which is expected to give "off".
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        // Connected Wi-Fi for the next two broadcasts, which are expected to give "on" and then
        // "present".
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(action));
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("off", "on", "present"), calls);
        // Unregistered so the static receiver does not carry over into other tests.
        ScreenStateReceiver.unregister(app);
    }
}
