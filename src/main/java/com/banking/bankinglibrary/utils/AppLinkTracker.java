package com.banking.bankinglibrary.utils;

/**
 * What the user is told about links the app cannot open.
 */
public final class AppLinkTracker {

    private AppLinkTracker() {
    }

    public static String getDefaultMessage() {
        return "This link can't be opened in the app.";
    }
}
