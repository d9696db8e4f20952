package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.configuration.ConfigRegistry;
import app.configuration.FiConfigurations;
import app.session.SessionManager;

/**
 * Loads and keeps the FI configuration: the unsecured configuration that the bank's server sends
 * before login is cached in the preferences, and loaded from there into the session.
 */
public final class LogUtils {
    static final String CONFIGURATION_KEY = "fiConfiguration";
    static final String TIMESTAMP_KEY = "lastTimeStamp";
    /** The sections of the configuration that getSetting reads, by index. */
    private static final String[] SETTING_SECTIONS = {"fi"};

    private LogUtils() {
    }

    /**
     * Caches the configuration the server sent and loads it into the session through
     * FiConfigurations, which also keeps the gateway URLs it names.
     */
    public static void saveConfiguration(String json) {
        PreferenceUtils.putString(CONFIGURATION_KEY, json);
        FiConfigurations.reset();
        FiConfigurations.getConfiguration(FISpecificConfiguration.class);
    }

    /** Loads the cached configuration into the session; nothing when none is cached. */
    public static void loadConfiguration() {
        String json = PreferenceUtils.getString(CONFIGURATION_KEY);
        if (json.isEmpty()) {
            return;
        }
        FIConfigurationDataContainer container = new Gson().fromJson(json, FIConfigurationDataContainer.class);
        SessionManager.getInstance().setFiConfiguration(container);
        ConfigRegistry.register(container);
    }

    /** Records that the configuration was fetched now. */
    public static void logSuccess() {
        PreferenceUtils.putLong(TIMESTAMP_KEY, System.currentTimeMillis());
    }

    /** True when a configuration was fetched and cached, so the splash need not wait for one. */
    public static boolean isConfigCached() {
        return PreferenceUtils.getLong(TIMESTAMP_KEY) != 0 && !PreferenceUtils.getString(CONFIGURATION_KEY).isEmpty();
    }

    /** The named setting of a configuration section (0: the FI's own section) as text, or null. */
    public static String getSetting(int section, String key) {
        String json = PreferenceUtils.getString(CONFIGURATION_KEY);
        if (json.isEmpty() || section < 0 || section >= SETTING_SECTIONS.length) {
            return null;
        }
        JsonElement sectionElement = JsonParser.parseString(json).getAsJsonObject().get(SETTING_SECTIONS[section]);
        if (sectionElement == null || !sectionElement.isJsonObject()) {
            return null;
        }
        JsonElement value = ((JsonObject) sectionElement).get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A setting of the FI's section as text, or the app's default (a bool resource) when the FI sets none. */
    public static String getConfigValue(int defaultResId, String key) {
        String value = getSetting(0, key);
        return value != null ? value : String.valueOf(Utils.getAppContext().getResources().getBoolean(defaultResId));
    }
}
