package com.banking.bankinglibrary.utils;

/**
 * The user's consent to app-rating prompts. The splash screen sets it when the FI has ratings
 * on: given once the device holds a consumer secret.
 */
public final class AppRatings {

    private static volatile boolean consent;

    private AppRatings() {
    }

    public static void setConsent(boolean given) {
        consent = given;
    }

    public static boolean hasConsent() {
        return consent;
    }
}
