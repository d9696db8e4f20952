/*
 * Shows the MFA edit-channel step: a secure-login title with no back arrow, a single fragment
 * container, and the edit-number analytics state reported on every resume. Unlike the other MFA
 * screens, it does not change the options menu.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class MFAUpdateChannelActivity extends IFSActivityController {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.mfa_update_channel_activity;
        
        // Up is disabled so the user cannot leave this step through the header arrow.
        actionBarWrapper.setHomeAsUpEnabled(false);
        actionBarWrapper.setHomeAsUpIndicator(R.drawable.drawer_no_back_icon);
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        
        this.setupLayout(layoutId, new int[] {R.id.fragment_mfaUpdateChannel});
    }
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackState(IfsAppState.MFA_EDIT_NUMBER);
    }   
}
