/*
 * Stores the given navigator on the given context holder by writing its navigator field directly,
 * replacing any value already there.
 */
package com.banking.bankinglibrary.activities.fragment;

import navigation.ActivityNavigator;

public final class FragmentConfigHelper {
    public static void setConfig(
            ContextHolder contextHolder,
            ActivityNavigator activityNavigator) {
        contextHolder.navigator = activityNavigator;
    }
}
