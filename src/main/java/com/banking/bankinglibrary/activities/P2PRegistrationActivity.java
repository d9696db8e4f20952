/*
 * Hosts the P2P enrolment fragment and injects it through the app's component after the layout has
 * created it.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.AppComponent;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** The bank's P2P enrolment page (P2PRegistrationFragment), opened from the not-enrolled page. */
public class P2PRegistrationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the screen is reached as a bottom navigation item, Up is hidden; the extra defaults
        // to false, so Up shows in every other case.
        actionBarWrapper.setHomeAsUpEnabled(!getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false));
        // This must run before the injection below, which finds the fragment by its id.
        setupLayout(R.layout.p2p_registration_activity, new int[] {R.id.fragment_p2p_registration});
        ((AppComponent) generatedComponent()).injectP2PRegistrationFragment(
                (P2PRegistrationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_p2p_registration));
    }
}
