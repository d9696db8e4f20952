/*
 * Hosts the quick balance sorting fragment and an action bar with a start item and a done item;
 * updateSortingUi shows and enables exactly one of them, depending on isEditing. Menu taps flip
 * isEditing and push the new state to the fragment through updateSortingUi. The flag survives
 * recreation through the saved bundle. While resumed, the activity listens for content refresh
 * events on the config cache and hides both items when one arrives.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.utils.Utils;

import events.ContentRefreshEvent;

import tracking.AnalyticsTracker;

import org.greenrobot.eventbus.Subscribe;

public class QuickBalanceSortingActivity extends IFSActivityController {
	/**
	 * True while the user is reordering; restored from QB_EDIT_STATE and false on a fresh start.
	 */
	public boolean isEditing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupLayout(R.layout.quick_balance_sorting_activity,
				new int[] { R.id.fragment_quick_balance_sort });

		final String title = Utils.getStringResource(R.string.qb_account_order_label);
		if (!TextUtils.isEmpty(title)) {
			actionBarWrapper.setTitle(title);
		}
		
		// Picks the light or dark menu variant, which onCreateOptionsMenu then inflates through
		// getMenuRes.
		if (ColorContainer.getInstance().assetIsLight()) {
			actionBarWrapper.setMenuResource(R.menu.ab_qb_sort_menu);
		} else {
			actionBarWrapper.setMenuResource(R.menu.ab_qb_sort_menu_dark);
		}
		actionBarWrapper.setHomeAsUpEnabled(true);
		if (savedInstanceState != null) {
			isEditing = savedInstanceState.getBoolean("QB_EDIT_STATE", false);
		}
		// Applies the restored edit state to the items and the fragment, passing false as
		// isCanceled.
		updateSortingUi(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(actionBarWrapper.getMenuRes(), menu);
		setLogoutVisibility(View.INVISIBLE);
		return true;
	}
	
	@Override
	public boolean onActionItemSelected(int itemId) {
		// Done ends editing and passes isCanceled true to the fragment, while start begins editing
		// and passes false. Both return true, so the base class never handles these ids.
		if (R.id.qb_done_sorting == itemId) {
			isEditing = false;
			updateSortingUi(true);
			return true;
		}
		
		if (R.id.qb_start_sorting == itemId) {
			isEditing = true;
			updateSortingUi(false);
			return true;
		}
		
		return super.onActionItemSelected(itemId);
	}

	@Override
	public void onPause() {
		// Registration happens before super.onResume and removal happens here, so the subscription
		// spans resume to pause.
		Utils.getConfigCache().unregister(this);
		super.onPause();
	}

	@Subscribe
	public void onQuickBalanceDisabled(ContentRefreshEvent event) {
		// Hides and disables both items without changing isEditing or telling the fragment, so a
		// later updateSortingUi call shows one of them again.
		actionBarWrapper.setItemEnabled(R.id.qb_done_sorting, false);
		actionBarWrapper.setItemVisible(R.id.qb_done_sorting, false);
		actionBarWrapper.setItemEnabled(R.id.qb_start_sorting, false);
		actionBarWrapper.setItemVisible(R.id.qb_start_sorting, false);
	}

	/**
	 * Track the quick balance account sorting screen.
	 */
	@Override
	public void onResume() {
		Utils.getConfigCache().register(this);
		super.onResume();
		AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_ACCOUNT_SORTING);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBoolean("QB_EDIT_STATE", isEditing);
	}
	
	/**
	 * Update the sorting ui state and pass the edit state on to the sorting fragment.
	 */
	public final void updateSortingUi(boolean isCanceled) {
		// Example: with isEditing true, done is shown and enabled and start is hidden and
		// disabled; with false it is the reverse.
		actionBarWrapper.setItemEnabled(R.id.qb_done_sorting, isEditing);
		actionBarWrapper.setItemVisible(R.id.qb_done_sorting, isEditing);
		actionBarWrapper.setItemEnabled(R.id.qb_start_sorting, !isEditing);
		actionBarWrapper.setItemVisible(R.id.qb_start_sorting, !isEditing);

		final QuickBalanceSortingFragment fragment = (QuickBalanceSortingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_quick_balance_sort);
		// When the fragment is not found, only the action bar items change.
		if (fragment != null) {
			fragment.onEditStateChanged(isEditing, isCanceled);
		}
	}
}
