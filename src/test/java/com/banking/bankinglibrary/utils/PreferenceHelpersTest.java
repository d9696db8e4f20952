package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fingerprint.ConfigKeys;
import security.DeviceInfo;
import security.SecureStoreFactory;

/** The preference helpers share the app's one store; a device's own store is apart from it. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceHelpersTest {
    @Before
    public void init() {
        SecureStoreFactory.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aValueWrittenThroughOneHelperIsReadThroughAnother() {
        // Fingerprint enrollment leaves the login to show; the login screen moves it to the
        // login mode that fingerprint login reads.
        SharedPreferencesStore.putString("login_to_display", "fingerprint_login");
        assertTrue(PrefsUtils.contains("login_to_display"));
        PrefsUtils.putString(ConfigKeys.keyFor(), PrefsUtils.getStringValue("login_to_display"));
        assertEquals("fingerprint_login", SharedPreferencesStore.getString(ConfigKeys.loginModeKey(), ""));

        // The splash screen records the launch state that the other helpers read.
        PreferenceStore.setPreferenceValue("app_state", "APP_UPGRADE");
        PreferenceStore.setPreferenceValue("isInteractedWithLoginMessage", true);
        assertEquals("APP_UPGRADE", PreferenceUtils.getString("app_state"));
        assertTrue(PreferenceUtils.getBoolean("isInteractedWithLoginMessage"));

        PreferenceUtils.remove("app_state");
        assertFalse(PreferenceStore.containsKey("app_state"));
        assertEquals("", SharedPreferencesStore.getString("app_state"));
        assertNull(PreferenceStore.getStringOrNull("app_state"));
    }

    @Test
    public void aDeviceFlagIsKeptInTheDevicesOwnStore() {
        String storeName = DeviceInfo.getPreferencesName();
        assertFalse(SharedPreferencesStore.exists(storeName));

        new DevicePreferences(DeviceInfo.getDeviceId()).putBoolean("FINGERPRINT_OOB", true);

        assertTrue(SharedPreferencesStore.exists(storeName));
        assertTrue(new SharedPreferencesStore(storeName).getBoolean("FINGERPRINT_OOB", false));
        assertFalse(PreferenceUtils.contains("FINGERPRINT_OOB"));
    }
}
