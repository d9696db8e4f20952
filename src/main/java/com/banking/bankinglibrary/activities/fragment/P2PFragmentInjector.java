/*
 * Static helper that stores the given activity navigator straight into a P2PFragment's field,
 * unchecked.
 */
package com.banking.bankinglibrary.activities.fragment;

import navigation.ActivityNavigator;

public final class P2PFragmentInjector {
  public static void injectActivityNavigator(P2PFragment fragment, ActivityNavigator activityNavigator) {
    fragment.activityNavigator = activityNavigator;
  }
}
