/*
 * Hosts the bill pay registration fragment and ties the screen to the bill pay entry in the app's
 * navigation. The Up arrow appears only when the screen was not opened from the bottom navigation
 * menu.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import app.session.SessionManager;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

public class BillPayRegistrationActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag defaults to false when the extra is absent, so a plain launch shows the Up
        // arrow and a bottom menu launch hides it.
        visible = getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", false);
        boolean showNavButton = visible ? false : true;
        actionBarWrapper.setHomeAsUpEnabled(showNavButton);

        setupLayout(R.layout.billpay_registration_activity_layout, new int[] { R.id.fragment_billpay_registration });
    }

    @Override
    public StaticNavigationItem getDefaultNavigationItem() {

        StaticNavigationItem defaultItem = null;

        // Multi-account sessions map this screen to the BMA bill pay navigation item; all other
        // sessions map it to the standard one.
        if (SessionManager.getInstance().isMultiAccountMode()) {
            defaultItem = StaticNavigationItem.BMA_BILL_PAY;
        } else {
            defaultItem = StaticNavigationItem.BILLPAY;
        }

        return defaultItem;
    }

    @Override
    public boolean isItemEnabled(int id) {
        // Pressing Up closes the soft keyboard first, and the inherited check still decides
        // whether the item is enabled.
        if (android.R.id.home == id) {
            hideKeyboard();
        }

        return super.isItemEnabled(id);
    }
}
