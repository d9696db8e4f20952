/*
 * Stores the given ActivityNavigator in the target ProfileSwitchingDisclosureActivity's navigator
 * field, overwriting whatever value it held before.
 */
package com.banking.bankinglibrary.activities;

import navigation.ActivityNavigator;

public final class ProfileSwitchingDisclosureInjector {

    public static void injectDependency(ProfileSwitchingDisclosureActivity target, ActivityNavigator navigator) {
        target.navigator = navigator;
    }
}
