package com.banking.bankinglibrary.utils;

/** The splash screen's access to the app's preferences (the file of PreferenceUtils). */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    /** Stores a Boolean, Integer or Long as such, anything else as its text. */
    public static void setPreferenceValue(String key, Object value) {
        if (value instanceof Boolean) {
            PreferenceUtils.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            PreferenceUtils.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            PreferenceUtils.putLong(key, (Long) value);
        } else {
            PreferenceUtils.putString(key, String.valueOf(value));
        }
    }

    public static boolean containsKey(String key) {
        return PreferenceUtils.contains(key);
    }

    public static String getStringOrNull(String key) {
        return PreferenceUtils.getStringWithDefault(key, null);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return PreferenceUtils.getStringWithDefault(key, defaultValue);
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        return PreferenceUtils.getBooleanWithDefault(key, defaultValue);
    }
}
