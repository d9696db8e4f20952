/*
 * Wraps one private SharedPreferences file, opened by name through the app context from
 * DeviceInfo, as string reads and writes by key.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import security.DeviceInfo;

/** The user's feature-tracking values, kept in the named preferences file (the device's own). */
public class AccountPreferencesListener {
    private final SharedPreferences preferences;

    public AccountPreferencesListener(String preferencesName) {
        preferences = DeviceInfo.getAppContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A key that was never written reads as null.
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        // apply() changes the in-memory values at once and writes the file in the background,
        // reporting no failure.
        preferences.edit().putString(key, value).apply();
    }

    public boolean containsKey(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
