/*
 * Opens the bill pay payment details screen: it sets the title and an Up arrow on the action bar,
 * then lays out the screen with one fragment container.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

public class BillPayPaymentDetailsActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBarWrapper.setTitle(R.string.bill_pay_payment_details_title);
        actionBarWrapper.setHomeAsUpEnabled(true);
        actionBarWrapper.setHomeAsUpIndicator(0);
        // The array lists the fragment container ids inside the layout that the controller fills;
        // this screen has only the payment details one.
        setupLayout(R.layout.bill_pay_payment_details_activity, new int[] { R.id.fragment_payment_details });
    }
}
