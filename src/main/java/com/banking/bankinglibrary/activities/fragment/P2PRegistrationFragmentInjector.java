/*
 * Stores the given ActivityNavigator in the registrationHandler field of a
 * P2PRegistrationFragment, with no null checks.
 */
package com.banking.bankinglibrary.activities.fragment;

import navigation.ActivityNavigator;

public final class P2PRegistrationFragmentInjector {
  /**
   * Injects P2PRegistrationFragment.
   */
  public static void inject(P2PRegistrationFragment fragment,
      ActivityNavigator registrationHandler) {
    fragment.registrationHandler = registrationHandler;
  }
}
