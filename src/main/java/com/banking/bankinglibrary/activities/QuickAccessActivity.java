/*
 * Shows the quick access fragment under an action bar with the up button enabled. The title and
 * the logout visibility depend on whether quick balance is visible, which requires modern
 * enrollment to be enabled and single-account mode. Each resume records an analytics state.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

public class QuickAccessActivity extends IFSActivityController {
	/**
	 * Evaluated once, when the activity object is constructed, so later changes to the session
	 * mode do not update it.
	 */
	public boolean isQuickBalanceVisible = Utils.isModernEnrollmentEnabled() &&
			!SessionManager.getInstance().isMultiAccountMode();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.quick_access_activity,
				new int[] { R.id.fragment_quick_access });

		setupActionBar();
	}

	public final void setupActionBar() {
		String actionBarTitle;
		if (isQuickBalanceVisible) {
			actionBarTitle = Utils.capitalize(Utils
					.getStringResource(R.string.qb_text));
		} else {
			actionBarTitle = Utils.getStringResource(R.string.qb_text);
		}

		// An empty string resource leaves the current title unchanged.
		if (!TextUtils.isEmpty(actionBarTitle)) {
			actionBarWrapper.setTitle(actionBarTitle);
		}
		actionBarWrapper.setHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(actionBarWrapper.getMenuRes(), menu);

		// Logout is made invisible, though it still takes up space, when no one is logged in or
		// quick balance is visible.
		if (!SessionManager.getInstance().isLoggedIn()	
				|| isQuickBalanceVisible) {
			setLogoutVisibility(View.INVISIBLE);
		} else {
			setLogoutVisibility(View.VISIBLE);
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_SETTINGS);
	}
	
}
