package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** Hosts self-registration (RegistrationFragment), which the login and pre-login screens' sign-up link opens. */
public class RegistrationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.registration_activity, new int[]{R.id.fragment_registration});
        actionBarWrapper.setTitle(R.string.Sign_up);
    }
}
