package com.weltetia.sdk.baseinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jd.android.sdk.oaid.OaidInfo;
import com.weltetia.sdk.baseinfo.db.BaseInfoDbHelper;
import com.weltetia.sdk.baseinfo.device.SensorRegistrar;
import com.weltetia.sdk.baseinfo.device.SensorUnregisterTask;
import com.weltetia.sdk.baseinfo.net.NetworkInfoHolder;
import com.weltetia.sdk.baseinfo.net.WifiInfoCallback;
import com.weltetia.sdk.baseinfo.record.PrivacyInfoRecorder;
import com.weltetia.sdk.baseinfo.util.AidHelper;
import com.weltetia.sdk.baseinfo.util.CallRecordStore;
import com.weltetia.sdk.baseinfo.util.StringCodec;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import app.remote.service.ipc.Stub;

@RunWith(RobolectricTestRunner.class)
public class BaseInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private boolean agreed = true;
    private boolean record;
    private OaidInfo oaid;

    @Before
    public void setUp() {
        // Static caches are cleared so an aid, prefs handle or privacy record from an earlier test
        // cannot leak in.
        AidHelper.aid = null;
        CallRecordStore.prefs = null;
        PrivacyInfoRecorder.records.clear();
        // A fixed ANDROID_ID lets the tests compare exact values; the aid test later swaps it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        BaseInfo.init(new BaseInfoConfig.Builder().setContext(app)
                .setPrivacyCheck(() -> agreed)
                .setBuildConfigGetter(new IBuildConfigGetter() {
                    public String getPackageName() { return app.getPackageName(); }
                    public String getVersionName() { return "1.0.18"; }
                    public int getVersionCode() { return 18; }
                    public String getAppName() { return "rider"; }
                })
                .setPrivacyInfoCallback(new IPrivacyInfoCallback() {
                    public String getUserPin() { return "pin1"; }
                    // Recording is off unless a test sets record, which only the aid test does.
                    public boolean isNeedRecord(String appId, String keyId, String desc, long time) { return record; }
                }).build(), false);
    }

    @Test
    public void gettersReturnThisDevicesValues() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");

        assertEquals("wifi", BaseInfo.getNetworkType());
        assertEquals(18, BaseInfo.getAppVersionCode());
        assertEquals("1.0.18", BaseInfo.getAppVersionName());
        assertEquals(Build.BRAND, BaseInfo.getDeviceBrand());
        assertEquals(Build.MODEL, BaseInfo.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, BaseInfo.getAndroidVersion());
        assertEquals(Build.VERSION.SDK_INT, BaseInfo.getAndroidSDKVersion());
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, BaseInfo.getScreenWidth());
        assertTrue(BaseInfo.getScreenHeight() > 0);
        assertEquals("46000", BaseInfo.getSimOperator());
        assertArrayEquals(Build.SUPPORTED_ABIS, BaseInfo.getDeviceSuppportedABIs());
        assertEquals("0123456789abcdef", BaseInfo.getAndroidId());
    }

    @Test
    public void mobileSubtypesMapToGenerations() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Expected names line up by index with the subtypes below: NR to 5g, LTE to 4g, EDGE to
        // 2g, HSPA to 3g.
        String[] expected = {"5g", "4g", "2g", "3g"};
        int[] subtypes = {TelephonyManager.NETWORK_TYPE_NR, TelephonyManager.NETWORK_TYPE_LTE,
                TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPA};
        for (int i = 0; i < subtypes.length; i++) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, subtypes[i], true, NetworkInfo.State.CONNECTED));
            assertEquals(expected[i], BaseInfo.getNetworkType());
        }
        // No active network maps to "none" rather than null.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", BaseInfo.getNetworkType());
    }

    @Test
    public void nothingIsReadBeforeConsent() {
        // Consent is withdrawn after init: device getters return "" or 0, and no aid is written to
        // prefs.
        agreed = false;
        assertEquals("", BaseInfo.getAndroidId());
        assertEquals("", BaseInfo.getDeviceModel());
        assertEquals(0, BaseInfo.getScreenWidth());
        assertEquals(0, BaseInfo.getDeviceSuppportedABIs().length);
        // The key is looked up encoded with StringCodec, the same way the store writes it.
        assertFalse(app.getSharedPreferences("mpaas_baseinfo", 0).contains(StringCodec.encode("aid")));
        // The OAID callback runs synchronously here with isSupport false, since no looper is idled
        // before the assert.
        BaseInfo.startRequestOaidInfo(info -> oaid = info);
        assertFalse(oaid.isSupport);
        // The version code still reads 18 because it comes from the build-config getter, not from
        // the device.
        assertEquals(18, BaseInfo.getAppVersionCode());
    }

    @Test
    public void oaidComesFromTheBoundMsaService() {
        // Binding to this component yields the stub; idling the main looper delivers the
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.mdid.msa", "com.mdid.msa.service.MsaIdService"), new Stub() {
                    public String getName() { return "oaid-1"; }
                    public String getToken() { return "aaid-1"; }
                    public String getVersion() { return "vaid-1"; }
                    public boolean isEnabled() { return true; }
                    public boolean isReady() { return true; }
                    public void reset() { }
                    public android.os.IBinder asBinder() { return this; }
                });
        BaseInfo.startRequestOaidInfo(info -> oaid = info);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(oaid.isSupport);
        assertEquals("oaid-1", oaid.oaid);
        assertEquals("vaid-1", oaid.vaid);
        assertEquals("aaid-1", oaid.aaid);
        // After reading the IDs, the service connection is unbound exactly once.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void oaidFailsWithoutMsaService() {
        // No service is registered, so the bind fails and the result is unsupported with an empty
        // oaid.
        BaseInfo.startRequestOaidInfo(info -> oaid = info);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(oaid.isSupport);
        assertEquals("", oaid.oaid);
    }

    @Test
    public void aidAndPrivacyRecordsArePersisted() throws Exception {
        record = true;
        // The first read persists the aid. Clearing the in-memory copy and changing ANDROID_ID
        // then shows that the second read comes from prefs.
        BaseInfo.getAndroidId();
        AidHelper.aid = null;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "fedcba9876543210");
        assertEquals("0123456789abcdef", BaseInfo.getAndroidId());
        assertEquals(StringCodec.encode("0123456789abcdef"),
                app.getSharedPreferences("mpaas_baseinfo", 0).getString(StringCodec.encode("aid"), ""));

        // Records live in "mPaaS_BaseInfo", a different prefs file from "mpaas_baseinfo" because
        // names are case-sensitive. Both androidId reads count toward one record with count 2.
        JSONArray records = new JSONArray(app.getSharedPreferences("mPaaS_BaseInfo", 0).getString("call_records", ""));
        assertEquals(1, records.length());
        assertEquals("androidId", records.getJSONObject(0).getString("key"));
        assertEquals(2, records.getJSONObject(0).getInt("count"));
        assertEquals("pin1", records.getJSONObject(0).getString("pin"));
    }

    @Test
    public void keyValueStoreLivesInBaseinfoDb() {
        // The table and the database file are both named "baseinfo_db2".
        SQLiteDatabase db = new BaseInfoDbHelper(app).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("_key_", "k");
        values.put("_value_", "v");
        db.insert("baseinfo_db2", null, values);
        try (Cursor cursor = db.query("baseinfo_db2", new String[]{"_value_"}, "_key_=?", new String[]{"k"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("v", cursor.getString(0));
        }
        assertTrue(app.getDatabasePath("baseinfo_db2.db").exists());
    }

    @Test
    public void sensorListenerIsRegisteredThenUnregistered() {
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SensorEventListener listener = new SensorEventListener() {
            public void onSensorChanged(SensorEvent event) { }
            public void onAccuracyChanged(Sensor sensor, int accuracy) { }
        };
        // The registrar returns a task that removes the listener when run.
        SensorUnregisterTask task = SensorRegistrar.registerSensorListener(app, SensorManager.SENSOR_DELAY_NORMAL,
                listener, Sensor.TYPE_ACCELEROMETER);
        assertTrue(shadowOf(manager).hasListener(listener));
        task.run();
        assertFalse(shadowOf(manager).hasListener(listener));
    }

    @Test
    public void wifiInfoCallbackKeepsTheWifiInfo() {
        NetworkInfoHolder holder = new NetworkInfoHolder();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        WifiInfo wifiInfo = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(capabilities).setTransportInfo(wifiInfo);
        // A null network is accepted; only the capabilities' transport info is kept.
        new WifiInfoCallback(holder).onCapabilitiesChanged(null, capabilities);
        assertSame(wifiInfo, holder.wifiInfo);
    }
}
