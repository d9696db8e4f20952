package com.banking.bankinglibrary.activities.fragment;

/**
 * Members injector of DispAttributionFragment, in Hilt's generated-injector form: the app's
 * component implements it (through DispAttributionFragmentInjector) and
 * DispAttributionHiltBase.inject() calls it once.
 */
public interface DispAttributionInjector {
    void injectDispAttributionFragment(DispAttributionFragment fragment);
}
