package com.banking.bankinglibrary.activities;

import navigation.ActivityNavigator;

/**
 * The mobile cash withdrawal QR code setup screen. Its own code is not in the repository: this holds only
 * what its Hilt base (MCWQRSetupBaseActivity) and injector (MCWQRSetupInjector) use, the injected navigator.
 */
public class MCWQRSetupActivity extends MCWQRSetupBaseActivity {
    public ActivityNavigator navigator;
}
