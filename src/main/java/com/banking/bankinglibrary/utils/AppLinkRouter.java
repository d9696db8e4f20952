package com.banking.bankinglibrary.utils;

import android.app.Activity;
import android.content.Intent;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FDIC;

import app.configuration.ConfigRegistry;
import navigation.ActivityNavigator;

/**
 * Opens the accounts screen, the app's home once signed in: the given intent, or the accounts
 * screen itself when none is given.
 */
public final class AppLinkRouter {

    static final String ACCOUNTS_SCREEN = "com.banking.bankinglibrary.activities.AccountDetailActivity";
    static final String HOME_SCREEN = "com.banking.home.controllers.HomePageController";

    private AppLinkRouter() {
    }

    /** Opens the accounts screen after a flow ends elsewhere (an app link, a P2P registration). */
    public static void route(ActivityNavigator navigator, Activity activity, Intent intent) {
        route(navigator, activity, intent, false, false, false, false);
    }

    /** The accounts tab was tapped. */
    public static void navigateToAccounts(ActivityNavigator navigator, Activity activity, Intent intent) {
        route(navigator, activity, intent, true, false, false, false);
    }

    public static void navigateToAccountsWithOptions(ActivityNavigator navigator, Activity activity, Intent intent,
                                                     boolean accountsClicked, boolean refresh, boolean clearTop) {
        route(navigator, activity, intent, accountsClicked, refresh, clearTop, false);
    }

    /** The accounts tab was tapped again: the showing accounts screen gets the intent anew. */
    public static void refreshAccounts(ActivityNavigator navigator, Activity activity, Intent intent,
                                       boolean finishCurrent) {
        route(navigator, activity, intent, true, true, false, finishCurrent);
    }

    /**
     * @param accountsClicked the accounts tab was tapped, so the screen shows no loading dialog
     * @param refresh         an accounts screen on top gets the intent instead of a new one opening
     * @param clearTop        screens above an open accounts screen are closed
     * @param finishCurrent   the activity is finished once the accounts screen is started
     */
    public static void route(ActivityNavigator navigator, Activity activity, Intent intent, boolean accountsClicked,
                             boolean refresh, boolean clearTop, boolean finishCurrent) {
        Intent accounts = intent != null ? intent : new Intent().setClassName(activity, ACCOUNTS_SCREEN);
        // With the Epoxy services on, the accounts the app shows are the Epoxy ones: the home page's.
        if (accounts.getComponent() != null && ACCOUNTS_SCREEN.equals(accounts.getComponent().getClassName())
                && Utils.isEpoxyEnabled()) {
            accounts.setClassName(activity, HOME_SCREEN);
        }
        if (accountsClicked) {
            accounts.putExtra("ACCOUNTS_CLICKED", true);
        }
        if (refresh) {
            accounts.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (clearTop) {
            accounts.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(accounts);
        if (finishCurrent) {
            activity.finish();
        }
    }

    /** Whether the FI configuration has the FDIC disclosure. */
    public static boolean isFdicAccessible() {
        return ConfigRegistry.get(FDIC.class) != null;
    }
}
