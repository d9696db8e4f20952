package com.banking.bankinglibrary.utils;

import android.app.Activity;

/** Whether an app link waits from before sign-in, and opening it once signed in. */
public class AppLinkParser {

    private final Activity activity;

    public AppLinkParser(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPending() {
        return AppLinkTracker.getPending() != null;
    }

    public void handle(Activity host) {
        AppLinkTracker.open(host != null ? host : activity);
    }
}
