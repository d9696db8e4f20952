/*
 * Shows the attribution screen with one of two layouts. A valid session gets the tab layout and an
 * Up arrow, plus a contact title in landscape; any other state gets the plain layout with the
 * header title.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

public class DispAttributionActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (IFSActivityController.checkSessionValid()) {
            actionBarWrapper.setHomeAsUpEnabled(true);
            // In portrait with a valid session, no title is set here, so the bar keeps whatever
            // title it already had.
            if (Utils.isLandscape()) {
                actionBarWrapper.setTitle(R.string.NavBarTitle_ContactUs);
            }
            setupLayout(R.layout.disp_attribution_activity_tab, new int[]{R.id.fragment_dispattribution});
        } else {
            actionBarWrapper.setTitle(R.string.IFF_Header_Text);
            setupLayout(R.layout.disp_attribution_activity, new int[]{R.id.fragment_dispattribution});
        }
    }
}
