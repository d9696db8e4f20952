package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * The screen to open instead when a url can't be opened in a browser tab, and whether the tab
 * took the url.
 */
public class LaunchResult {
    private final Intent intent;
    private boolean success;

    public LaunchResult(Intent intent) {
        this.intent = intent;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** Opens the fallback screen from the activity. */
    public void launch(Activity activity) {
        activity.startActivity(intent);
    }
}
