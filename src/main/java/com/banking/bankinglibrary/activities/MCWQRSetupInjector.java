/*
 * Stores the given ActivityNavigator in the target MCWQRSetupActivity's navigator field,
 * overwriting any earlier value.
 */
package com.banking.bankinglibrary.activities;

import navigation.ActivityNavigator;

public final class MCWQRSetupInjector {

    public static void injectDependency(MCWQRSetupActivity target, ActivityNavigator navigator) {
        target.navigator = navigator;
    }
}
