/*
 * Each method passes its call unchanged to the matching PreferenceUtils method, so a value written
 * here can be read back through PreferenceStore or SharedPreferencesStore under the same key. The
 * class holds no state of its own.
 */
package com.banking.bankinglibrary.utils;

/** The login screen's access to the app's preferences (the file of PreferenceUtils). */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    public static boolean contains(String key) {
        return PreferenceUtils.contains(key);
    }

    public static void remove(String key) {
        PreferenceUtils.remove(key);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceUtils.putBoolean(key, value);
    }

    /**
     * Gives false for a key that was never set.
     */
    public static boolean getBoolean(String key) {
        return PreferenceUtils.getBoolean(key);
    }

    public static void putString(String key, String value) {
        PreferenceUtils.putString(key, value);
    }

    /** An empty string when unset. */
    public static String getStringValue(String key) {
        return PreferenceUtils.getString(key);
    }

    /**
     * Unlike getStringValue, a null default comes back as null for an unset key.
     */
    public static String getStringForKey(String key, String defaultValue) {
        return PreferenceUtils.getStringWithDefault(key, defaultValue);
    }
}
