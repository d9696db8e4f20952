package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import security.DeviceInfo;

/**
 * A preferences file. The static methods work on the app's preferences (the file of
 * PreferenceUtils); an instance works on the file it is named after, such as a device's own
 * file (DeviceInfo.getPreferencesName()).
 */
public class SharedPreferencesStore {
    private final SharedPreferences preferences;

    public SharedPreferencesStore(String name) {
        preferences = open(name);
    }

    private static SharedPreferences open(String name) {
        return DeviceInfo.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A file without values counts as missing. */
    public static boolean exists(String name) {
        return !open(name).getAll().isEmpty();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static boolean contains(String key) {
        return PreferenceUtils.contains(key);
    }

    public static void remove(String key) {
        PreferenceUtils.remove(key);
    }

    public static void putInt(String key, int value) {
        PreferenceUtils.putInt(key, value);
    }

    public static void putLong(String key, long value) {
        PreferenceUtils.putLong(key, value);
    }

    public static void putString(String key, String value) {
        PreferenceUtils.putString(key, value);
    }

    public static int getInt(String key) {
        return PreferenceUtils.getInt(key);
    }

    public static long getLong(String key) {
        return PreferenceUtils.getLong(key);
    }

    /** An empty string when unset. */
    public static String getString(String key) {
        return PreferenceUtils.getString(key);
    }

    public static String getString(String key, String defaultValue) {
        return PreferenceUtils.getStringWithDefault(key, defaultValue);
    }
}
