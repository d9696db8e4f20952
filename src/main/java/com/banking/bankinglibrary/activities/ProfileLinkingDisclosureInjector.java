package com.banking.bankinglibrary.activities;

import navigation.ActivityNavigator;

public final class ProfileLinkingDisclosureInjector {

    /**
     * Sets the navigator field directly. A null value is stored as is.
     */
    public static void injectDependency(ProfileLinkingDisclosureActivity target, ActivityNavigator navigator) {
        target.navigator = navigator;
    }
}
