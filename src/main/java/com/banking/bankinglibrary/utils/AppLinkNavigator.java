package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Opens an app link that names no screen of its own: the link is handed back to the caller on the
 * main thread, which then routes to the accounts screen.
 */
public class AppLinkNavigator {

    /** Receives the link to open, as the message's obj. */
    public interface Callback {
        void onLink(Message message);
    }

    private final Activity activity;
    private Uri link;

    public AppLinkNavigator(Activity activity) {
        this.activity = activity;
    }

    public void prepare(Uri link) {
        this.link = link;
    }

    public void navigate(Uri link, Callback callback) {
        final Message message = Message.obtain(null, 0, link != null ? link : this.link);
        new Handler(activity.getMainLooper()).post(() -> callback.onLink(message));
    }
}
