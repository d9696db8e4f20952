/*
 * Stores the given ActivityNavigator in the target LinkPersonalProfileActivity's navigator field,
 * replacing any earlier value.
 */
package com.banking.bankinglibrary.activities;

import navigation.ActivityNavigator;

public final class ProfileLinkingDisclosureInjector {

    public static void injectDependency(LinkPersonalProfileActivity target, ActivityNavigator navigator) {
        target.navigator = navigator;
    }
}
