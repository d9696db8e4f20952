package com.banking.bankinglibrary.activities.fragment;

/**
 * Members injector of CheckDepositConfirmationFragment, in Hilt's generated-injector form: the
 * app's component implements it, and HiltBaseFragment.inject() calls it once.
 */
public interface CheckDepositInjector {
    void injectFragment(CheckDepositConfirmationFragment fragment);
}
