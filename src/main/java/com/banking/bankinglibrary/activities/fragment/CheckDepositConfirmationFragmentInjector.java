/*
 * Static helper that stores the given activity navigator directly in a
 * CheckDepositConfirmationFragment's field, without checking either argument.
 */
package com.banking.bankinglibrary.activities.fragment;

import navigation.ActivityNavigator;

public final class CheckDepositConfirmationFragmentInjector {
  public static void injectActivityNavigator(CheckDepositConfirmationFragment fragment, ActivityNavigator activityNavigator) {
    fragment.activityNavigator = activityNavigator;
  }
}
