/*
 * Shows the user's accounts in a list that can be reordered in an edit mode, and saves the new
 * order. QuickBalanceHelper.fetchCompleteAccounts loads the accounts, and its result reaches
 * handleLoadResult and then populateList through WeakFragmentCallback.onResult. Saving goes
 * through updateWearBalances, and its status comes back through onError into handleSaveResult. The
 * fields loadState, editMode, dataChanged, waitingSave and sortingDisabled are shared by these
 * paths and written to the instance Bundle, so a recreated fragment can refill the list from the
 * saved accounts or attach a new callback to a request still in flight. onPause clears the
 * helper's callbacks and onResume attaches new ones.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.AccountSortAdapter;
import com.banking.bankinglibrary.components.SortTouchHelperCallback;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;

import app.ui.TextFontHelper;

import di.com.commonmodule.datacontainers.WearBalance;

import events.ContentRefreshEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QuickBalanceSortingFragment extends BaseFragment
{

	/**
	 * Values of loadState, saved under "QB_DATA_LOAD_STATE". DATA_LOADED is also set after a
	 * failed or rejected fetch, so the next loadAccounts call starts a new fetch instead of only
	 * attaching a callback.
	 */
	private final int DATA_EMPTY = 0;
	private final int DATA_LOADING = 1;
	private final int DATA_LOADED = 2;

	public int loadState = DATA_EMPTY;
	public boolean editMode = false;
	public boolean dataChanged = false;
	public boolean waitingSave = false;
	public boolean sortingDisabled = false;
	/**
	 * Set only in onPause, so onResume attaches new callbacks only when a pause has actually
	 * cleared the old ones.
	 */
	private boolean callbacksCleared = false;

	public ItemTouchHelper itemTouchHelper;

	public AccountSortAdapter adapter;
	public RecyclerView sortingList;
	public View noAccountsLabel;
	public TextView noAccountsText;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the hosting activity and consumes the event without going through
		// onEditStateChanged, so no save is started from here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public final void exitEditModeIfActive() {
		if (editMode) {
			disableEditMode();
		}
	}

	/**
	 * Reached from WeakFragmentCallback.onError for a save request, with SUCCESS as well as
	 * failures. waitingSave is cleared whatever the outcome. Only SUCCESS clears dataChanged, so
	 * after a failure the change stays flagged and the next exit with save tries again.
	 */
	public final void handleSaveResult(ApigeeConnection.ErrorType errorType) {
        waitingSave = false;
        dismissLoadingDialog();
        if (ApigeeConnection.ErrorType.SUCCESS == errorType) {
            dataChanged = false;
        } else {
            Utils.logMessage(QuickBalanceSortingFragment.class.getSimpleName(),
							"Error setting account order: " + errorType.toString());
			showAlert(
					Utils.getStringResource(R.string.AlertMessage_ServiceUnavailable),
					R.string.AlertTitle_Sorry, android.R.string.ok);
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null)
		{
			// restore state
			loadState = savedInstanceState.getInt("QB_DATA_LOAD_STATE", DATA_EMPTY);
			editMode = savedInstanceState.getBoolean("QB_DATA_EDIT", false);
			dataChanged = savedInstanceState.getBoolean("QB_DATA_CHANGED", false);
			waitingSave = savedInstanceState.getBoolean("QB_WAITING_SAVE", false);
			sortingDisabled = savedInstanceState.getBoolean("QB_SORTING_DISABLED", false);

			// if previous state was having data, we should populate the accounts list
			if (DATA_LOADED == loadState)
			{

				// The accounts were stored as the Object[] from List.toArray, so each element is
				// cast back to WearBalance. A null array gives an empty list, which populateList
				// treats as having no accounts.
				Object[] objArray = (Object[]) savedInstanceState.getSerializable("QB_DATA");
				List<WearBalance> aList = new ArrayList<>();
				if (objArray != null)
				{
					for (Object anObjArray : objArray)
					{
						aList.add((WearBalance) anObjArray);
					}
				}
				// populateList looks views up by id, so this restore depends on onCreateView
				// having inflated rootView first.
				populateList(aList);

			}

		}

		// A load that was empty or still in progress goes through loadAccounts. For DATA_LOADING,
		// loadAccounts only attaches a callback instead of fetching again.
		if (DATA_LOADED != loadState)
		{
			// data not already loaded, fetch accounts
			loadAccounts();
		}
		else if (waitingSave)
		{
			// we've restored data and a save is in process, wire in a callback and wait
			QuickBalanceHelper.getInstance().deliverPendingStatus(new WeakFragmentCallback(this));
		}


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		super.onCreateView(inflater, container, savedInstanceState);

		// Picks one of two layouts; populateList expects both to contain sorting_list and the two
		// no-accounts views.
		if (Utils.isModernEnrollmentOnly()) {
			rootView = inflater.inflate(com.banking.bankinglibrary.R.layout.quick_balance_sorting_layoutj_ui_refresh, container, false);
		} else {
			rootView = inflater.inflate(com.banking.bankinglibrary.R.layout.quick_balance_sorting_layout, container, false);
		}

		rootView.setVisibility(View.VISIBLE);

		return rootView;

	}

	@Override
	public void onPause()
	{

		// clear out any callbacks from the helper just in case
		QuickBalanceHelper.getInstance().clearCallbacks();
		// Records that the helper lost this fragment's callbacks, so onResume knows to register
		// new ones.
		callbacksCleared = true;
		super.onPause();
	}


	@Override
	public void onResume()
	{

		super.onResume();
		// reattach to any request still outstanding after the callbacks were cleared in onPause
		if (callbacksCleared)
		{
			callbacksCleared = false;
			// A load and a save can both be pending, so each is checked on its own and each gets
			// its own callback.
			if (DATA_LOADING == loadState)
			{
				QuickBalanceHelper.getInstance().deliverPendingBalances(new WeakFragmentCallback(this));
			}
			if (waitingSave)
			{
				QuickBalanceHelper.getInstance().deliverPendingStatus(new WeakFragmentCallback(this));
			}
		}
		// While the list is empty, every resume posts another ContentRefreshEvent, the same event
		// populateList posts.
		if (sortingDisabled)
		{
			Utils.getConfigCache().post(new ContentRefreshEvent());
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);

		// save state
		List<WearBalance> accountList = null;
		if (null != adapter)
		{
			accountList = adapter.getAccounts();
			// The non-short-circuit OR keeps an earlier true flag and adds any reorder the adapter
			// has recorded since the last save.
			dataChanged = dataChanged | adapter.hasChanges();
		}

		savedInstanceState.putInt("QB_DATA_LOAD_STATE", loadState);
		// Null when no adapter was ever built, for example when the load failed or returned
		// nothing. Restore then turns this into an empty list.
		savedInstanceState.putSerializable("QB_DATA", accountList == null ? null : accountList.toArray());
		savedInstanceState.putBoolean("QB_DATA_CHANGED", dataChanged);
		savedInstanceState.putBoolean("QB_DATA_EDIT", editMode);
		savedInstanceState.putBoolean("QB_WAITING_SAVE", waitingSave);
		savedInstanceState.putBoolean("QB_SORTING_DISABLED", sortingDisabled);
	}

	/**
	 * Reached from WeakFragmentCallback.onResult. loadState becomes DATA_LOADED even on error so a
	 * later loadAccounts fetches again. On error an empty list is shown, which sets
	 * sortingDisabled. NO_ACCOUNTS is the one error that shows no alert, since it means the list
	 * is legitimately empty.
	 */
	public final void handleLoadResult(ApigeeConnection.ErrorType errorType, List<WearBalance> accountList) {
        loadState = DATA_LOADED;
        dismissLoadingDialog();
        if (ApigeeConnection.ErrorType.SUCCESS == errorType)
        {
            populateList(accountList);
        }
        else
        {
            // Ignore NO_ACCOUNTS
            if (errorType != ApigeeConnection.ErrorType.NO_ACCOUNTS)
            {
				showAlert(Utils.getStringResource(R.string.Network_Error), R.string.AlertTitle_Sorry, android.R.string.ok);
            }
            populateList(new ArrayList<WearBalance>());
        }
    }

	public final void loadAccounts()
	{
		// Calling this during a load does not start a second request; it only registers this
		// instance for the result already in flight.
		if (DATA_LOADING == loadState)
		{
			// already loading, just set the callback
			QuickBalanceHelper.getInstance().deliverPendingBalances(new WeakFragmentCallback(this));
		}
		else
		{
			showLoadingDialog();
			// load the wearable/complete balance data
			loadState = DATA_LOADING;
			// FAILURE means no request was started, so no callback will arrive; the state is reset
			// so the next call retries.
			if (QuickBalanceHelper.getInstance().fetchCompleteAccounts(getActivity(),
					new WeakFragmentCallback(this)) == ApigeeConnection.ReturnType.FAILURE)
			{
				showAlert(Utils.getStringResource(R.string.Network_Error), R.string.AlertTitle_Sorry, android.R.string.ok);
				// reset state for another attempt
				loadState = DATA_LOADED;
			}
		}
	}

	/**
	 * Detaching the touch helper stops item swipes outside edit mode. If the user has disabled
	 * every account, the list is replaced by the all-accounts-disabled text. Before populateList
	 * has built the adapter and helper, only the flag changes, and populateList applies it later.
	 */
	public final void disableEditMode()
	{
		editMode = false;
		if (itemTouchHelper != null && adapter != null)
		{
			itemTouchHelper.attachToRecyclerView(null);
			if (adapter.getEnabledCount() == 0)
			{
				sortingList.setVisibility(View.GONE);
				noAccountsText.setText(Utils.getStringResource(R.string.qb_all_accounts_disabled));
				noAccountsLabel.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The list is made visible even when every account is disabled, so the user can turn accounts
	 * back on while editing.
	 */
	public final void enableEditMode()
	{
		editMode = true;
		if (itemTouchHelper != null && adapter != null)
		{
			sortingList.setVisibility(View.VISIBLE);
			noAccountsLabel.setVisibility(View.GONE);
			itemTouchHelper.attachToRecyclerView(sortingList);
			adapter.enableEditing();
		}
	}

	/**
	 * waitingSave is set before the request so that a recreation during the call re-registers
	 * through deliverPendingStatus. A FAILURE return means nothing is in flight, so the flag is
	 * cleared again.
	 */
	public final void saveAccountOrder(List<WearBalance> accountOrder)
	{
		showLoadingDialog();
		waitingSave = true;
		if (QuickBalanceHelper.getInstance().updateWearBalances(getActivity(),
				accountOrder, new WeakFragmentCallback(this)) == ApigeeConnection.ReturnType.FAILURE)
		{
			showAlert(Utils.getStringResource(R.string.Network_Error), R.string.AlertTitle_Sorry, android.R.string.ok);
			waitingSave = false;
		}
	}

	/**
	 *
	 * Event fired from hosting activity
	 *
	 * @param enterEditState
	 *            True if activity is signaling that edit mode should be enabled
	 *
	 * @param exitEditState
	 *            True if changes should be saved when leaving edit mode
	 */
	public void onEditStateChanged(boolean enterEditState, boolean exitEditState) {
        // Leaving edit mode always detaches the touch helper first. For example, (false, true)
        // after one account was moved makes hasChanges true and starts a save. (false, false)
        // leaves edit mode without saving.
        if (enterEditState) {
            enterEditModeIfNeeded();
        } else {
            exitEditModeIfActive();

            // on save click, persist the data if needed
            if (exitEditState
                    && null != adapter) {
                dataChanged = dataChanged | adapter.hasChanges();
                if (dataChanged) {
                    saveAccountOrder(adapter.getAccounts());
                }
            }
        }
    }

	public final void populateList(List<WearBalance> accountList)
	{
		// Views are looked up again on every call because this can run before onCreateView's
		// caller has wired anything else, for example during restore.
		sortingList = (RecyclerView) findViewById(com.banking.bankinglibrary.R.id.sorting_list);
		noAccountsLabel = findViewById(com.banking.bankinglibrary.R.id.sorting_no_accounts_label);

		// font index 13 is the normal text font
		Typeface normalFont = TextFontHelper.loadFontByIndex(context, 13);
		noAccountsText = (TextView) findViewById(com.banking.bankinglibrary.R.id.sorting_no_accounts_text);
		noAccountsText.setTypeface(normalFont);

		// On landscape screens with the modern layout, the card margin is used as horizontal
		// padding and the medium spacing as vertical padding.
		if (Utils.isLandscape() && Utils.isModernEnrollmentOnly()) {
			LinearLayout linearLayout = (LinearLayout) findViewById(com.banking.bankinglibrary.R.id.account_list_fragment_layout);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
			int marginInPixels = getResources().getDimensionPixelSize(com.banking.bankinglibrary.R.dimen.tablet_landscape_card_view_margin);
			int paddingInPixels = getResources().getDimensionPixelSize(com.banking.bankinglibrary.R.dimen.margin_or_padding_medium);
			linearLayout.setPadding(marginInPixels, paddingInPixels, marginInPixels, paddingInPixels);
		}

		// An empty list turns sorting off, and no adapter or touch helper is built, so later
		// edit-mode calls only change the flag.
		if (accountList.isEmpty())
		{
			sortingDisabled = true;
			sortingList.setVisibility(View.GONE);
			noAccountsLabel.setVisibility(View.VISIBLE);
			// schedule a refresh of the baseContent so that sorting will show up again.
			Utils.getConfigCache().post(new ContentRefreshEvent());
		}
		else
		{
			sortingDisabled = false;
			noAccountsLabel.setVisibility(View.GONE);
			// The adapter starts in the current editMode, which may have been restored from the
			// Bundle.
			adapter = new AccountSortAdapter(getActivity(), accountList, editMode);
			sortingList.setAdapter(adapter);
			LinearLayoutManager llm = new LinearLayoutManager(getActivity());
			sortingList.setLayoutManager(llm);
			DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(sortingList.getContext(), llm.getOrientation());
			sortingList.addItemDecoration(dividerItemDecoration);

			SortTouchHelperCallback qbTouchHelperCallback = new SortTouchHelperCallback(adapter);
			// Long-press drag is off and swipe is on; the callback is only active while attached
			// in enableEditMode.
			qbTouchHelperCallback.setLongPressDragEnabled(false);
			qbTouchHelperCallback.setItemViewSwipeEnabled(true);
			// load helper
			itemTouchHelper = new ItemTouchHelper(qbTouchHelperCallback);

			// Applies the current edit mode to the newly built helper, which is why the helper
			// must exist before this branch.
			if (editMode)
			{
				enableEditMode();
			}
			else
			{
				disableEditMode();
			}
		}

	}

	public final void enterEditModeIfNeeded() {
        if (!editMode) {
            enableEditMode();
        }
    }

	/**
	 * Static callback implementation so there is no need to worry about leaking
	 * the fragment in the helper class.
	 */
	public static class WeakFragmentCallback implements QuickBalanceHelper.BalancesCallback,
			QuickBalanceHelper.StatusCallback
	{

		public WeakReference<QuickBalanceSortingFragment> fragmentRef;

		public WeakFragmentCallback(QuickBalanceSortingFragment fragment)
		{
			fragmentRef = new WeakReference<>(fragment);
		}

		/**
		 * Status path for a save, used for SUCCESS as well as errors. If the fragment has already
		 * been collected, the result is dropped.
		 */
		@Override
		public void onError(ApigeeConnection.ErrorType errorType) {
			QuickBalanceSortingFragment fragment = fragmentRef.get();
			if (fragment != null)
			{
                fragment.handleSaveResult(errorType);
			}
		}

		/**
		 * Balances path for a load; like onError, it does nothing once the fragment reference is
		 * gone.
		 */
		@Override
		public void onResult(ApigeeConnection.ErrorType errorType, List<WearBalance> accountList)
		{
			QuickBalanceSortingFragment fragment = fragmentRef.get();
			if (fragment != null)
			{
				fragment.handleLoadResult(errorType, accountList);
			}
		}
	}

}
