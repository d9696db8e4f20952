/*
 * Hosts the error fragment shown when P2P enrolment fails; the activity reads no extras and sets
 * no title, leaving everything to the fragment in its layout.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** The page shown when the bank's P2P enrolment fails (P2PRegistrationErrorFragment). */
public class P2PRegistrationErrorActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.p2p_registration_error_activity, new int[] {R.id.fragment_p2p_registration_error});
    }
}
