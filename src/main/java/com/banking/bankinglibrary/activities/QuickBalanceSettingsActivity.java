/*
 * Shows the quick balance settings fragment for the current device. The action bar title comes
 * from a string resource and is capitalised in modern-enrollment-only mode. Logout is shown only
 * when a user is logged in and that mode is off. On pause it detaches and halts the shared session
 * timer, and each resume records an analytics state.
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
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;

/**
 * Display the quick balance device settings.
 */
public class QuickBalanceSettingsActivity extends IFSActivityController {
	/**
	 * Obtained from getInstance, so pausing this screen stops and resets the same timer that every
	 * other holder sees.
	 */
	public final SessionTimer quickBalanceManager = SessionTimer.getInstance();
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupLayout(R.layout.qb_settings_activity, new int[]{R.id.fragment_qb_settings});
		
		final String title = Utils.getStringResource(R.string.qb_current_device);
		// An empty resource leaves the title unchanged in both enrollment modes.
		if (!TextUtils.isEmpty(title)) {
			if (Utils.isModernEnrollmentOnly()) {
				actionBarWrapper.setTitle(Utils.capitalize(title));
			} else {
				actionBarWrapper.setTitle(title);
			}  
		}

		actionBarWrapper.setHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(actionBarWrapper.getMenuRes(), menu);
		
		if (!SessionManager.getInstance().isLoggedIn()) {
			setLogoutVisibility(View.INVISIBLE);
		} else if (Utils.isModernEnrollmentOnly()) {
			setLogoutVisibility(View.INVISIBLE);
		} else {
			setLogoutVisibility(View.VISIBLE);
		}
		return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the activity reference first, then stops and resets the timer, leaving it without
		// an activity until something sets one again.
		quickBalanceManager.setActivity(null);
		quickBalanceManager.stop();
		quickBalanceManager.reset();
	}
	
	/**
	 * Track the quick balance device settings screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_DEVICE_SETTINGS);
	}
}
