/*
 * Stores the given ActivityNavigator in the target PostLoginConditionsActivity's launcher field,
 * replacing any earlier value.
 */
package com.banking.bankinglibrary.activities;

import navigation.ActivityNavigator;

public final class PostLoginConditionsInjector {

    public static void injectDependency(PostLoginConditionsActivity target, ActivityNavigator launcher) {
        target.launcher = launcher;
    }
}
