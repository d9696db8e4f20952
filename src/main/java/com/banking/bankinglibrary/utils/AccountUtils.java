package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.datacontainer.common.Account;

import tracking.AnalyticsTracker;

/**
 * Account-summary helpers: external broker accounts, the accounts page's branding and screen
 * tracking. No accounts-page branding reaches the app, so the logo and background are unset and
 * the header colours are 0 (unset): the screen keeps the brand's primary colours.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    /** An external broker account opens the broker's site instead of a history. */
    public static boolean isExternalBrokerAccount(Account account) {
        return account != null && account.getBrokerUrl() != null;
    }

    public static String getBrokerUrl(Account account) {
        return account.getBrokerUrl();
    }

    public static String getLogoImageUrl() {
        return null;
    }

    public static String getBackgroundImageUrl() {
        return null;
    }

    public static int getHeaderColor() {
        return 0;
    }

    public static int getHeaderIconColor() {
        return 0;
    }

    public static void trackScreen(String screen, String section) {
        AnalyticsTracker.trackScreen(section + "/" + screen);
    }

    /** The account's type and masked number as a transfer row shows them, e.g. "Checking x1234". */
    public static String getDisplayName(Account account) {
        return (TransferUtils.getAccountTypeLabel(account.getAccountType()) + " " + account.getDisplayAccNumber()).trim();
    }
}
