package com.banking.bankinglibrary.components;

import android.content.Context;
import android.content.SharedPreferences;

import com.banking.bankinglibrary.utils.AppRatings;

/**
 * Counts the significant events (completed logins) that decide when the user may be asked to
 * rate the app. Only counted with the user's consent (AppRatings); the count survives restarts.
 */
public final class AppRatingManager {

    private static final String PREFS_NAME = "app_ratings";
    private static final String KEY_SIGNIFICANT_EVENTS = "significant_events";

    private static AppRatingManager instance;

    private final SharedPreferences preferences;

    private AppRatingManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppRatingManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppRatingManager(context);
        }
        return instance;
    }

    public void recordSignificantEvent() {
        if (AppRatings.hasConsent()) {
            int count = preferences.getInt(KEY_SIGNIFICANT_EVENTS, 0);
            preferences.edit().putInt(KEY_SIGNIFICANT_EVENTS, count + 1).apply();
        }
    }
}
