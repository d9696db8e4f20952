package prompt;

import android.content.SharedPreferences;

import logging.AppLog;

/**
 * Counts the user's visits to the accounts screen after sign-in; the promotion prompt is due on
 * the PROMPT_VISITS-th visit, once. No prompt screen is in the app, so a due prompt is only
 * recorded and logged.
 */
public class PromptTracker {

    static final int PROMPT_VISITS = 5;
    private static final String KEY_VISITS = "prompt_visits";
    private static final String KEY_SHOWN = "prompt_shown";

    private final SharedPreferences preferences;

    PromptTracker(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void recordVisit() {
        preferences.edit().putInt(KEY_VISITS, preferences.getInt(KEY_VISITS, 0) + 1).apply();
    }

    public void showPromptIfNeeded() {
        if (!preferences.getBoolean(KEY_SHOWN, false) && preferences.getInt(KEY_VISITS, 0) >= PROMPT_VISITS) {
            preferences.edit().putBoolean(KEY_SHOWN, true).apply();
            AppLog.log("Promotion prompt due after %d visits", PROMPT_VISITS);
        }
    }
}
