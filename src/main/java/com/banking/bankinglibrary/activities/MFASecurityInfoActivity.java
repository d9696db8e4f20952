/*
 * Shows the MFA security-information step with the same header setup as the other MFA screens: a
 * secure-login title, no back arrow, and a start-over title on the logout menu item. The layout
 * hosts one fragment container, and each resume reports the MFA security analytics state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class MFASecurityInfoActivity extends IFSActivityController {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = R.layout.mfa_security_info_activity;

		actionBarWrapper.setHomeAsUpEnabled(false);
		actionBarWrapper.setHomeAsUpIndicator(R.drawable.drawer_no_back_icon);
		actionBarWrapper.setTitle(
				Utils.getStringResource(R.string.mfa_secure_login));

		this.setupLayout(layoutId, new int[] { R.id.fragment_mfaSecurityInfo });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The item keeps its logout id and only gets a new title, so selecting it still goes
		// through the same id-based handling.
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
		// Fires on every return to this screen, including coming back from another activity.
		AnalyticsTracker.trackState(IfsAppState.MFA_SECURITY);
	}
}
