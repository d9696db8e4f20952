package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.AppComponent;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

import navigation.ActivityNavigator;

/**
 * The bank's profile-switching disclosure (ProfileSwitchingDisclosureFragment), shown before a
 * switch to the linked profile; accepting it goes back to the settings to go on switching.
 */
public class ProfileSwitchingDisclosureActivity extends IFSActivityController {

    ActivityNavigator navigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        inject();
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_switch_title);
        setupLayout(R.layout.profile_switching_disclosure_activity, null);
    }

    @Override
    public void inject() {
        ProfileSwitchingDisclosureInjector.injectDependency(this, ((AppComponent) generatedComponent()).activityNavigator());
    }
}
