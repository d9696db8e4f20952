package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import security.DeviceInfo;

/**
 * The app's preferences: one SharedPreferences file, shared with PrefsUtils, PreferenceStore,
 * the static side of SharedPreferencesStore and CredentialCipher, one key per value. The file
 * is opened with the context given to SecureStoreFactory.init.
 */
public final class PreferenceUtils {
    private static final String FILE = "app_preferences";

    private PreferenceUtils() {
    }

    private static SharedPreferences preferences() {
        return DeviceInfo.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return preferences().contains(key);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /** False when unset. */
    public static boolean getBoolean(String key) {
        return getBooleanWithDefault(key, false);
    }

    public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    /** 0 when unset. */
    public static int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    /** 0 when unset. */
    public static long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    /** An empty string when unset. */
    public static String getString(String key) {
        return getStringWithDefault(key, "");
    }

    public static String getStringWithDefault(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }
}
