package com.banking.bankinglibrary.activities.fragment;

import androidx.fragment.app.Fragment;

/**
 * Members injector of AccountDetailFragment, in Hilt's generated-injector form: the fragment
 * component implements it (setting the fields through FragmentFieldInjector), and
 * HiltInjectedFragment.injectDependencies() calls it once. The parameter is typed Fragment so the
 * interface builds without the fragment.
 */
public interface FragmentInjector {
    void injectFragment(Fragment fragment);
}
