package com.banking.bankinglibrary.activities;

import navigation.ActivityNavigator;

/**
 * The mobile cash withdrawal service screen (the navigation's MobileCash item names it). Its own code is not in the repository: this holds only
 * what its Hilt base (MCWServiceBaseActivity) and injector (MCWServiceInjector) use, the injected navigator.
 */
public class MCWServiceActivity extends MCWServiceBaseActivity {
    public ActivityNavigator navigator;
}
