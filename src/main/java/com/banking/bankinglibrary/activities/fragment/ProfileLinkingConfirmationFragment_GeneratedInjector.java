package com.banking.bankinglibrary.activities.fragment;

/**
 * Members injector of ProfileLinkingConfirmationFragment, in Hilt's generated-injector form:
 * InjectableFragment.inject() calls it once on the component.
 */
public interface ProfileLinkingConfirmationFragment_GeneratedInjector {
    void inject(ProfileLinkingConfirmationFragment fragment);
}
