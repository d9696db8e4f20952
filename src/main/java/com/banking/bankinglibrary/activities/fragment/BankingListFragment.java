package com.banking.bankinglibrary.activities.fragment;

/**
 * The injected list fragment that BankingListFragmentHiltBase is the Hilt base of (in Hilt's
 * form, the fragment extends its base). No list screen in the code extends it.
 */
public abstract class BankingListFragment extends BankingListFragmentHiltBase {
}
