package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.NavigationManager;

import app.deeplink.DeepLinkHandler;

/**
 * App links (https links the manifest's link filter hands to AppLinkActivity): which are the
 * app's, which name a screen of their own (the path's last segment is a navigation feature id),
 * whether one waits from before sign-in, and opening it once signed in.
 */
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

    /** A link the app's manifest hands to its app-link screen. */
    public boolean isSupportedLink(Uri link) {
        if (link == null) {
            return false;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(activity.getPackageName());
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(view, 0)) {
            if (info.activityInfo.name.endsWith(".AppLinkActivity")) {
                return true;
            }
        }
        return false;
    }

    public boolean isDirectLink(Uri link) {
        return NavigationManager.INSTANCE.findItem(link.getLastPathSegment()) != null;
    }

    /** Opens the screen the link names, as a deep link to that feature opens it. */
    public void openDirectLink(Activity host, Uri link) {
        new DeepLinkHandler().navigateToItemById((IFSActivityController) host, link.getLastPathSegment());
    }
}
