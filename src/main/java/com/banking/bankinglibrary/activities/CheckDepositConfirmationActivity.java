/*
 * Sets the shared success title on the action bar and lays out the check deposit confirmation
 * screen with its one fragment container.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * This activity is shown when check deposit succeeds.
 */
public class CheckDepositConfirmationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.terminal_success_screen_title);
        setupLayout(R.layout.rdc_checkdepositconfirmation_activity, new int[]{R.id.fragment_rdccheckdepositconfirmation});
    }
}
