package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Add-number step of the secure-login flow: activityType 1 adds a number on file, 2 changes the
 * one the extras name (countryCode, phoneNumber, keyIdType).
 */
public class MFAAddChannelActivity extends MFAAddChannelBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setHomeAsUpEnabled(false);
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        this.setupLayout(R.layout.mfa_add_channel_activity, new int[] {R.id.fragment_mfaAddChannel});
    }
}
