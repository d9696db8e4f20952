package com.banking.bankinglibrary.activities.fragment;

import navigation.ActivityNavigator;

/**
 * Assigns the field directly, so attributionHelper must be visible to this package.
 */
public final class DispAttributionFragmentInjector {
  public static void injectActivityNavigator(DispAttributionFragment fragment, ActivityNavigator activityNavigator) {
    fragment.attributionHelper = activityNavigator;
  }
}
