package cn.zenbedex.mobrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zenbedex.mobrisk.callback.CallbackInvocationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallbackInvocationHandlerTest {

    @Test
    public void proxyForwardsOnEventAndAnswersObjectMethods() {
        final List<String> events = new ArrayList<>();
        TDRiskCallback callback = new TDRiskCallback() {
            @Override
            public void onEvent(String event) {
                events.add(event);
            }
        };
        // Every call on the proxy, including equals and hashCode, goes through
        // CallbackInvocationHandler.
        TDRiskCallback proxy = (TDRiskCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TDRiskCallback.class}, new CallbackInvocationHandler(callback));

        proxy.onEvent("blackbox");

        assertEquals(1, events.size());
        assertEquals("blackbox", events.get(0));
        // equals holds only for the proxy itself, not the wrapped callback, and hashCode is that
        // of the proxy class.
        assertTrue(proxy.equals(proxy));
        assertFalse(proxy.equals(callback));
        assertEquals(proxy.getClass().hashCode(), proxy.hashCode());
    }
}
