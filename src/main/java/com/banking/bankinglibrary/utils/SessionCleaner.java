package com.banking.bankinglibrary.utils;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

/** Ends the web sessions the user had (SSO pages): their cookies and web storage go. */
public final class SessionCleaner {

    private SessionCleaner() {
    }

    public static void clean() {
        CookieManager.getInstance().removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
    }
}
