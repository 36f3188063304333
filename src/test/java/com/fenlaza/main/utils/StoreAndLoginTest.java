package com.fenlaza.main.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlaza.base.model.MessageValueEvenbus;
import com.fenlaza.main.bean.LoginEntity;
import com.fenlaza.restructure.manager.LoginManager;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.exception.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoreAndLoginTest {
    private String posted;

    @Before
    public void setUp() {
        // MMKV must be initialised before MmkvHelper is used. The store and LoginManager are
        // singletons that can outlive one test, so both are wiped first.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        MmkvHelper.getInstance().getMmkv().clear();
        LoginManager.getInstance().clear();
    }

    @Test
    public void mmkvHelperKeepsStringsMapsAndObjects() {
        MmkvHelper helper = MmkvHelper.getInstance();
        helper.saveInfo("info", Collections.singletonMap("riderId", "r1"));
        Map<String, String> info = helper.getInfo("info");
        assertEquals("r1", info.get("riderId"));

        LoginEntity entity = new LoginEntity();
        entity.riderName = "张三";
        // The cast selects the putObject overload that takes an Object.
        helper.putObject("userInfo", (Object) entity);
        assertEquals("张三", helper.getObject("userInfo", LoginEntity.class).riderName);
        // Putting null leaves nothing readable, so getObject returns null.
        helper.putObject("userInfo", null);
        assertNull(helper.getObject("userInfo", LoginEntity.class));

        // putBoolean and decodeBool work on the same key, so containsKey sees a key written either
        // way.
        helper.getMmkv().putBoolean("isFirstOpen", false);
        assertTrue(helper.containsKey("isFirstOpen"));
        assertFalse(helper.getMmkv().decodeBool("isFirstOpen", true));
        helper.remove("isFirstOpen");
        assertFalse(helper.containsKey("isFirstOpen"));
    }

    @Test
    public void loginIsKeptInTheStoreAndCleared() {
        LoginEntity entity = new LoginEntity();
        entity.accessToken = "t1";
        entity.riderId = "r1";
        LoginManager.getInstance().setEntity(entity);
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals("t1", LoginManager.getInstance().getAccessToken());
        // setEntity also persists the entity under "loginEntity".
        assertEquals("r1", MmkvHelper.getInstance().getObject("loginEntity", LoginEntity.class).riderId);

        LoginManager.getInstance().clear();
        assertFalse(LoginManager.getInstance().isLogin());
        // After clear the token reads as "", not null, and the stored entity is removed.
        assertEquals("", LoginManager.getInstance().getAccessToken());
        assertFalse(MmkvHelper.getInstance().containsKey("loginEntity"));
    }

    @Subscribe
    public void onEvent(MessageValueEvenbus event) {
        posted = event.message;
    }

    @Test
    public void tokenErrorToastLogsOut() {
        LoginEntity entity = new LoginEntity();
        entity.accessToken = "t1";
        LoginManager.getInstance().setEntity(entity);
        MmkvHelper.getInstance().getMmkv().encode("token", "t1");
        EventBus.getDefault().register(this);
        try {
            // A 500 whose message is not about the token only toasts: no event is posted and the
            // login stays.
            DToastX.showXex(RuntimeEnvironment.getApplication(), new ApiException(new Exception("网络异常"), 500));
            assertNull(posted);
            assertTrue(LoginManager.getInstance().isLogin());

            // A 401 posts "logout", removes the stored "token" and clears the login.
            DToastX.showXex(RuntimeEnvironment.getApplication(), new ApiException(new Exception("令牌已过期"), 401), false);
            assertEquals("logout", posted);
            assertFalse(MmkvHelper.getInstance().containsKey("token"));
            assertFalse(LoginManager.getInstance().isLogin());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this test on the
            // shared default bus.
            EventBus.getDefault().unregister(this);
        }
    }
}
