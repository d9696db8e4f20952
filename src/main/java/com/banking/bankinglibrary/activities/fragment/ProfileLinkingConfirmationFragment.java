package com.banking.bankinglibrary.activities.fragment;

/**
 * The injected fragment that InjectableFragment is the Hilt base of (in Hilt's form, the fragment
 * extends its base). No screen in the code extends it.
 */
public abstract class ProfileLinkingConfirmationFragment extends InjectableFragment {
}
