/*
 * Settings section of the user configuration, filled by Gson: where the modern account-preferences
 * page and the My Settings page are, and whether My Settings shows with its label.
 */
package com.banking.bankinglibrary.model.JSON.userConfiguration;

import java.net.URL;

/** The user's settings pages. */
public class SettingsConfiguration {
    private ModernAccountPreferencesConfiguration modernAccountPreferences;
    private MySettingsConfiguration mySettings;

    /**
     * Null when the answer has no modernAccountPreferences object, as getMySettingsConfiguration
     * is for mySettings.
     */
    public ModernAccountPreferencesConfiguration getmModernAccountPreferencesConfiguration() {
        return modernAccountPreferences;
    }

    public MySettingsConfiguration getMySettingsConfiguration() {
        return mySettings;
    }

    public static class ModernAccountPreferencesConfiguration {
        private URL modernAccountPreferencesURL;

        public URL getModernAccountPreferencesURL() {
            return modernAccountPreferencesURL;
        }
    }

    public static class MySettingsConfiguration {
        private boolean enabled;
        /**
         * Parsed into java.net.URL, so a malformed address makes the Gson parse throw.
         */
        private URL mySettingsURL;
        private String label;

        public boolean isEnabled() {
            return enabled;
        }

        public URL getMySettingsURL() {
            return mySettingsURL;
        }

        public String getLabel() {
            return label;
        }
    }
}
