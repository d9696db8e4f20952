package com.banking.bankinglibrary.activities.fragment;

/**
 * Members injector of BankingListFragment, in Hilt's generated-injector form:
 * BankingListFragmentHiltBase.inject() calls it once on the component.
 */
public interface BankingListFragmentInjector {
    void injectBankingListFragment(BankingListFragment fragment);
}
