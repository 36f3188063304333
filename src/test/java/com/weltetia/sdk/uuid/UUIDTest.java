package com.weltetia.sdk.uuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.weltetia.sdk.baseinfo.BaseInfo;
import com.weltetia.sdk.baseinfo.BaseInfoConfig;
import com.weltetia.sdk.baseinfo.util.AidHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UUIDTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Cleared before each test, along with the UUID cache, so each test reads the Android ID
        // it sets rather than a value held from an earlier test.
        AidHelper.aid = null;
        if (UuidCache.getInstance() != null) {
            UuidCache.getInstance().cache.clear();
        }
        BaseInfo.init(new BaseInfoConfig.Builder().setContext(app).build(), false);
    }

    private void androidId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void androidIdBecomesTheCachedUuid() {
        androidId("0123456789abcdef");
        assertEquals("0123456789abcdef", UUID.readDeviceUUIDBySync(app));
        androidId("fedcba9876543210");
        AidHelper.aid = null;
        // Once a UUID has been cached, a new Android ID no longer changes it.
        assertEquals("0123456789abcdef", UUID.readDeviceUUIDBySync(app));
    }

    @Test
    public void blacklistedOrShortAndroidIdIsReplacedByAGeneratedUuid() {
        for (String bad : new String[]{"9774d56d682e549c", "12345"}) {
            AidHelper.aid = null;
            UuidCache.getInstance().cache.clear();
            // The Request.SLOT preferences are wiped too, so each pass generates a new UUID
            // instead of reading the last one.
            app.getSharedPreferences(Request.SLOT, 0).edit().clear().commit();
            androidId(bad);
            String uuid = UUID.readDeviceUUIDBySync(app);
            assertNotEquals(bad, uuid);
            assertTrue(uuid, UuidUtils.isValid(uuid));
            assertEquals(uuid, UUID.readDeviceUUIDBySync(app));
        }
    }

    @Test
    public void storedUuidSurvivesANewProcess() {
        androidId("9774d56d682e549c");
        String uuid = UUID.readDeviceUUIDBySync(app);
        // Only the in-memory cache is dropped, so the UUID has to come back from storage.
        UuidCache.getInstance().cache.clear();
        assertEquals(uuid, UUID.readDeviceUUIDBySync(app));
    }
}
