/*
 * Lays out the cross-sell fragment with the toolbar hidden, and hides the keyboard whenever the
 * home item is checked for being enabled.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Activity to show all the products offered to a user.
 *
 */

public class XSellActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setToolbarVisible(false);

        // Unlike the other screens, this uses inflateLayout with a trailing true flag instead of
        // setupLayout.
        inflateLayout(R.layout.activity_xsell, new int[]{R.id.fragment_xsell}, true);
    }

    @Override
    public boolean isItemEnabled(int itemId)
    {
        // Hiding the keyboard is a side effect of the check only. The enabled result still comes
        // unchanged from the base class for every item, home included.
        if (android.R.id.home == itemId)
        {
            hideKeyboard();
        }
        return super.isItemEnabled(itemId);
    }
}
