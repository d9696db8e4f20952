package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.branding.BrandingColors;

import app.session.SessionManager;
import callbacks.LifecycleListener;

/**
 * Ends the web sessions the user had (SSO pages): their cookies and web storage go. Also keeps
 * the connection to the browser's Custom Tabs service that SSO pages opened outside the app use:
 * bound from the activity that opens the page, dropped when that activity goes.
 */
public final class SessionCleaner implements LifecycleListener {

    private static SessionCleaner instance;

    private CustomTabsServiceConnection connection;
    private Activity boundActivity;
    private CustomTabsSession session;

    private SessionCleaner() {
    }

    public static synchronized SessionCleaner getInstance() {
        if (instance == null) {
            instance = new SessionCleaner();
        }
        return instance;
    }

    public static void clean() {
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }

    public boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    /** True once the browser's service is connected and a session is open in it. */
    public boolean isSsoReady() {
        return session != null;
    }

    /**
     * 0 when the Custom Tabs browser is being bound from the activity (the page waits for it), 1
     * when the page is to be opened at once (no such browser, or it could not be bound).
     */
    public int getLaunchState(Activity activity) {
        String browser = CustomTabsClient.getPackageName(activity, null);
        if (browser == null || connection != null) {
            return 1;
        }
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                client.warmup(0);
                session = client.newSession(null);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                session = null;
            }
        };
        if (!CustomTabsClient.bindCustomTabsService(activity, browser, connection)) {
            connection = null;
            return 1;
        }
        boundActivity = activity;
        return 0;
    }

    /** The browser session the tabs open in; null while there is none. */
    public CustomTabsSession getContext() {
        return session;
    }

    /** Unbinds the browser's service when the activity bound it. */
    public void cleanupActivity(Activity activity) {
        if (connection != null && boundActivity == activity) {
            activity.unbindService(connection);
            connection = null;
            boundActivity = null;
            session = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        cleanupActivity(activity);
    }

    /** Opens the url in the session's browser once it is connected, else the fallback screen. */
    public static void startSsoSession(Activity activity, CustomTabsIntent tab, String url, LaunchResult result) {
        if (getInstance().isSsoReady()) {
            tab.launchUrl(activity, Uri.parse(url));
        } else {
            result.setSuccess(false);
            result.launch(activity);
        }
    }

    /** Forgets the session, so the next launch binds the browser anew. */
    public static void resetSessionState() {
        getInstance().session = null;
    }

    public static int getThemeId() {
        return BrandingColors.getThemeId();
    }

    /** The tab's menu item that leaves the page for the app's login screen. */
    public static PendingIntent createLogoutItem(Activity activity, int requestCode) {
        Intent login = new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(activity, requestCode, login, PendingIntent.FLAG_IMMUTABLE);
    }

    /** The tab's toolbar in the institution's colours. */
    public static CustomTabColorSchemeParams getCallback() {
        return new CustomTabColorSchemeParams.Builder().setToolbarColor(BrandingColors.getToolbarColor()).build();
    }

    /** Sends the tab to the Custom Tabs browser, when there is one, rather than asking which app. */
    public static void startSession(Activity activity, Intent tab) {
        String browser = CustomTabsClient.getPackageName(activity, null);
        if (browser != null) {
            tab.setPackage(browser);
        }
    }
}
