package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** Hosts the quick balance screen (QuickBalanceFragment), which the login screen opens on a swipe down. */
public class QuickBalanceActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setToolbarVisible(false);
        setupLayout(R.layout.quick_balance_activity, new int[0]);
    }
}
