package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * App links: what the user is told about links the app cannot open, and the link that waits
 * from before sign-in.
 */
public final class AppLinkTracker {

    private AppLinkTracker() {
    }

    public static String getDefaultMessage() {
        return "This link can't be opened in the app.";
    }

    private static AppLinkEvent pending;

    /** Keeps a link that arrived signed out, for opening after sign-in; it replaces an older one. */
    public static void record(AppLinkEvent event) {
        pending = event;
    }

    public static AppLinkEvent getPending() {
        return pending;
    }

    /** Opens the waiting link, once, through the app-link screen. */
    public static void open(Activity activity) {
        AppLinkEvent event = pending;
        pending = null;
        if (event != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.getUrl()))
                    .setClassName(activity, "com.banking.bankinglibrary.activities.AppLinkActivity"));
        }
    }
}
