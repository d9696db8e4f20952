/*
 * Shows the completed-transfer screen: it sets the success title, lays out the transferdetail
 * fragment and reports the TRANSFER_SUCCESS analytics state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;

import tracking.AnalyticsTracker;

/**
 * Shows the details of a completed transfer.
 */
public class TransferDetailActivity extends IFSActivityController
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        // The title is set before setupLayout places the fragment_transferdetail container.
        actionBarWrapper.setTitle(R.string.terminal_success_screen_title);
        setupLayout(R.layout.transferdetail_activity, new int[]{R.id.fragment_transferdetail});
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reported on every resume, so returning to this screen records the success state again.
        AnalyticsTracker.trackState(IfsAppState.TRANSFER_SUCCESS);
    }
}
