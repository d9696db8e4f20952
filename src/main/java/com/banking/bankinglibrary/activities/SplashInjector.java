/*
 * Stores the given ActivityNavigator in the target SplashActivity's loginLauncher field, replacing
 * any earlier value.
 */
package com.banking.bankinglibrary.activities;

import navigation.ActivityNavigator;

public final class SplashInjector {

    public static void injectDependency(SplashActivity target, ActivityNavigator loginLauncher) {
        target.loginLauncher = loginLauncher;
    }
}
