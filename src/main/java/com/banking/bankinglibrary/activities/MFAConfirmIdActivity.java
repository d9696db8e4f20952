/*
 * Shows the MFA confirm-identity step. onCreate gives the action bar a secure-login title with no
 * back arrow and passes the layout and its one fragment container to setupLayout. The options menu
 * relabels the header logout entry as start-over. Each resume reports the number-on-file analytics
 * state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class MFAConfirmIdActivity extends MfaConfirmIdBaseActivity{

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.mfa_confirm_id_activity;

        // Up navigation is disabled and the indicator is replaced, so this step offers no back
        // arrow in the header.
        actionBarWrapper.setHomeAsUpEnabled(false);
        actionBarWrapper.setHomeAsUpIndicator(R.drawable.drawer_no_back_icon);
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        
        this.setupLayout(layoutId, new int[] {R.id.fragment_mfaConfirmId});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The base menu is inflated first so that this item exists. Only its title changes, so its
        // id and selection handling stay the same.
        MenuItem startOverMenuItem = menu.findItem(R.id.app_header_logout);
        startOverMenuItem.setTitle(getString(R.string.mfa_start_over));
        Utils.hideLogoutMenuItems(menu);
        return true;
    }

    @Override
	public void onPause() {
		super.onPause();
	}

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, not only on first display.
        AnalyticsTracker.trackState(IfsAppState.MFA_NUMBER_ON_FILE);
    }

}
