package com.banking.bankinglibrary.activities.fragment;

/**
 * Members injector of the business transfer form (InjectionTargetDelegate), in Hilt's
 * generated-injector form: the app's component implements it, and HiltInjectedFragmentTwo calls
 * it once on attach.
 */
public interface InjectionComponent {
    void injectFragment(InjectionTargetDelegate fragment);
}
