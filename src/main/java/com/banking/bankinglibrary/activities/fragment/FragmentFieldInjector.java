/*
 * Assigns the given ActivityNavigator to the notificationHelper field of an AccountDetailFragment,
 * checking neither argument.
 */
package com.banking.bankinglibrary.activities.fragment;

import navigation.ActivityNavigator;

public final class FragmentFieldInjector {
  /**
   * Injects AccountDetailFragment.
   */
  public static void inject(AccountDetailFragment fragment, ActivityNavigator notificationHelper) {
    fragment.notificationHelper = notificationHelper;
  }
}
