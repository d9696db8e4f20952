/*
 * Assigns the supplied ActivityNavigator to the target's appLinkHandler field, replacing any
 * earlier value.
 */
package com.banking.bankinglibrary.activities;

import navigation.ActivityNavigator;

public final class AppLinkInjector {

    public static void injectDependency(AppLinkActivity target, ActivityNavigator appLinkHandler) {
        target.appLinkHandler = appLinkHandler;
    }
}
