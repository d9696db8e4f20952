package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;

import navigation.ActivityNavigator;

/**
 * The screen where a business user links a personal profile: the bank's linking disclosure
 * (ProfileLinkingDisclosureFragment), whose confirmation links the profile. Started with the
 * linked profile's consumer key and secret (LINKED_PROFILE_CONSUMER_KEY, LINKED_PROFILE_CONSUMER_SECRET).
 */
public class LinkPersonalProfileActivity extends Hilt_LinkPersonalProfileActivity {

    ActivityNavigator navigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_link_title);
        setupLayout(R.layout.link_personal_profile_activity, null);
    }
}
