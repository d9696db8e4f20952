/*
 * Stores the given ActivityNavigator in the target PushNotificationLandingActivity's
 * notificationRouter field, overwriting whatever value it held before.
 */
package com.banking.bankinglibrary.activities;

import navigation.ActivityNavigator;

public final class PushNotificationLandingInjector {

    public static void injectDependency(PushNotificationLandingActivity target, ActivityNavigator notificationRouter) {
        target.notificationRouter = notificationRouter;
    }
}
