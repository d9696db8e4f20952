package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** The check-deposit entry (navigation items RDC, RDC.UI): RDCGetStartedFragment checks the enrolment and opens the deposit screen. */
public class RDCGetStartedActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setTitle(R.string.check_deposit_header);
        setupLayout(R.layout.rdc_getstarted_activity, new int[]{R.id.fragment_rdcgetstarted});
    }
}
