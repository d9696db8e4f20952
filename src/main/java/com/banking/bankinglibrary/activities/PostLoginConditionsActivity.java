package com.banking.bankinglibrary.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.callbacks.PostLoginConditionListener;
import app.deeplink.MarketingUtils;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;
import com.banking.bankinglibrary.activities.fragment.PinFragment;
import com.banking.bankinglibrary.activities.fragment.TotpEnablementPromptFragment;
import com.banking.bankinglibrary.activities.fragment.VerificationFragment;
import com.banking.bankinglibrary.controller.IfsFragmentController;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;
import com.banking.bankinglibrary.utils.AppLinkRouter;
import com.banking.bankinglibrary.utils.DisclosureHelper;
import com.banking.bankinglibrary.utils.Utils;

import permissions.PermissionManager;

import priming.PermissionPrimingFragment;

import java.util.ArrayList;
import java.util.List;

import navigation.ActivityNavigator;

/**
 * Activity to handle a number of conditions post login.
 * <p>Flow will launch AccountDetailActivity once all post login conditions are handled.</p>
 */
public class PostLoginConditionsActivity extends
		PostLoginConditionsBaseActivity implements
		PostLoginConditionListener {

	/**
	 * Set of conditions that must be handled post login.
	 */
	public List<PostLoginCondition> conditions = new ArrayList<>();
	public ActivityNavigator launcher;

    @Override
	public void setConditionStatus(
			PostLoginCondition.PostLoginConditionType type,
			PostLoginCondition.PostLoginConditionStatus status) 
	{
		// Every condition of the given type gets the new status. Reporting HANDLED moves the flow
		// on at once, either to the next condition's screen or to the account detail screen.
		for (PostLoginCondition condition : conditions)
		{
			if (condition.getType() == type)
			{
				condition.setStatus(status);
				if (status == PostLoginCondition.PostLoginConditionStatus.HANDLED)
				{
					// This can re-enter. For PERMISSION_PRIMING, handleCondition calls
					// setConditionStatus directly, so several conditions can be cleared in one
					// call chain.
					processNextCondition();
				}
			}
		}
	}
	
	@Override
	public boolean onActionItemSelected(int itemId) {
		if (android.R.id.home == itemId) {
			// Hide the keyboard as the app goes back in history.
			hideKeyboard();
		}
		return super.onActionItemSelected(itemId);
	}
	
	/**
	 * Load the given fragment.
	 * @param fragment to load.
	 */
	public final void showFragment(Fragment fragment)
	{
		// Only IfsFragmentController fragments are added to the root container; any other fragment
		// is ignored.
		if (fragment instanceof IfsFragmentController)
		{
			addFragment((IfsFragmentController) fragment, R.id.profile_status_layout_root, false);
		}
	}
	
	/**
	 * Create account detail intent.
	 * @return an intent to move forward to the account detail activity.
	 */
	public final Intent createAccountDetailIntent()
	{
		final Intent intent = new Intent(this, AccountDetailActivity.class);
		intent.putExtra("SHOW_LOADING_DIALOG", true);
		
		// In multi-account mode, if the first condition in the list is the TOTP prompt, the
		// account detail screen opens without the loading dialog.
		if (SessionManager.getInstance().isMultiAccountMode()
				&& !conditions.isEmpty()
				&& conditions.get(0).getType() == PostLoginConditionType.TOTP_PROMPT)
		{
			intent.removeExtra("SHOW_LOADING_DIALOG");
		}
		return intent;
	}
	
	/**
	 * Build the conditions required from manager.
	 * @return list of conditions which need to be handled.
	 */
	public List<PostLoginCondition> buildPostLoginConditions()
	{
        List<PostLoginCondition> newConditions = new ArrayList<>();
		for (PostLoginCondition condition : DisclosureHelper.getRequiredConditions())
		{
			// Every required condition starts as NOT_HANDLED, so each one is shown again on every
			// build.
			condition.setStatus(PostLoginConditionStatus.NOT_HANDLED);
            newConditions.add(condition);
		}
		return newConditions;
	}

	@Override
	public boolean isFragmentStateEnabled() {
		return true;
	}

	/**
	 * Show the disclosure fragment.
	 * @param type - the type of disclosure to display.
	 */
	public final void showDisclosureFragment(PostLoginConditionType type)
	{
		final Fragment disclosureFragment = new DisclosureFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("POST_LOGIN_CONDITION_TYPE", type);
        disclosureFragment.setArguments(arguments);
		showFragment(disclosureFragment);
	}
	
	/**
	 * Show the permission priming fragment.
	 */
	public final void showPermissionPrimingFragment()
	{
		final Fragment primingFragment = new PermissionPrimingFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("POST_LOGIN_CONDITION_TYPE", PostLoginConditionType.PERMISSION_PRIMING);
        primingFragment.setArguments(arguments);
		showFragment(primingFragment);
	}
	
	/**
	 * Show the pin fragment.
	 */
	public final void showPinFragment()
	{
		final Fragment pinFragment = new PinFragment();
		final Bundle arguments = new Bundle();
		arguments.putSerializable("POST_LOGIN_CONDITION_TYPE", PostLoginConditionType.PIN);
		pinFragment.setArguments(arguments);
		showFragment(pinFragment);
	}
	
	/**
	 * Show the TOTP prompt fragment.
	 */
	public final void showTotpPromptFragment()
	{
		final Fragment totpfragment = new TotpEnablementPromptFragment();
		final Bundle arguments = new Bundle();
		arguments.putSerializable("POST_LOGIN_CONDITION_TYPE", PostLoginConditionType.TOTP_PROMPT);
		totpfragment.setArguments(arguments);
		showFragment(totpfragment);
	}
	
	/**
	 * Show verification fragment to allow user to input contact data.
	 * @param type - the type of verification request.
	 */
	public final void showVerificationFragment(PostLoginConditionType type)
	{
        final Fragment verificationFragment = new VerificationFragment();
        final Bundle arguments = new Bundle();
        arguments.putSerializable("POST_LOGIN_CONDITION_TYPE", type);
        verificationFragment.setArguments(arguments);
        showFragment(verificationFragment);
	}
	
	/**
	 * Handle one condition at a time.<br>
	 * Typically the UI which requires user input will be handled here.
	 * @param condition - handle this post login condition.
	 */
	public void handleCondition(final PostLoginCondition condition)
	{
		// A null condition means nothing is pending, and no screen is shown.
		if (condition == null) {
			return;
		}

		switch(condition.getType())
		{
		case EMAIL:
		case TCPA:
		case LOGINID:
			showVerificationFragment(condition.getType());
			break;
		case PERMISSION_PRIMING:
			// Priming is shown only when a permission is still required or a deep link is waiting.
			// Otherwise it is marked handled at once, which advances to the next condition.
			if (PermissionManager.getInstance().isPermissionRequired() || MarketingUtils.hasRecentPendingDeepLink())
			{
				showPermissionPrimingFragment();
			}
			else
			{
				setConditionStatus(PostLoginCondition.PostLoginConditionType.PERMISSION_PRIMING, PostLoginCondition.PostLoginConditionStatus.HANDLED);
			}
			break;
		case E_SIGN:
		case E_SIGN_NEW:
		case TCPA_NEW:
		case SECONDARY_DISCLOSURE:
			showDisclosureFragment(condition.getType());
			break;
		case PIN:
			showPinFragment();
			break;
		case TOTP_PROMPT:
			showTotpPromptFragment();
			break;
		// Any other type shows nothing and stays NOT_HANDLED, so the flow waits until something
		// reports it handled.
		default:
			break;
		}
	}
	
	/**
	 * Process each condition until all conditions are marked as handled.
	 * <p>Call may come back from each view as handled.</p>
	 * <p>If conditions are met, transitions to account detail screen.</p>
	 */
	public final void processNextCondition()
	{
		// No conditions ? - exit.
		if (!hasUnhandledConditions())
		{
            // Also reached with an empty list. The activity routes onward and then finishes, so
            // back does not return here.
            AppLinkRouter.route(launcher, this, createAccountDetailIntent(), false, false, false, true);
            finish();
		}
		else {
			handleCondition(getNextUnhandledCondition());
		}
	}
	
	/**
	 * Check if there are unhandled conditions.
	 * @return true if there are unhandled conditions; otherwise false.
	 */
	public boolean hasUnhandledConditions()
	{
		for (PostLoginCondition condition : conditions)
		{
			// Any status other than HANDLED counts as pending.
			if (condition.getStatus() != PostLoginConditionStatus.HANDLED) 
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Get the next unhandled condition.
	 * @return unhandled condition, null if no more unhandled conditions exist.
	 */
	public PostLoginCondition getNextUnhandledCondition()
	{
		// Conditions are taken in list order, so the order from DisclosureHelper sets the order of
		// the screens.
		for (PostLoginCondition condition : conditions)
		{
			if (condition.getStatus() != PostLoginConditionStatus.HANDLED) 
			{
				return condition;
			}
		}
		return null;
	}

		
	
	//*************************
	// Activity life cycle.
	//*************************

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupLayout(R.layout.post_login_conditions_activity_layout, null);

		setLogoutVisibility(View.VISIBLE);

		// The list is rebuilt on every create, so a recreated activity starts again from the first
		// condition.
		conditions = buildPostLoginConditions();
		// Process the conditions until all are cleared out.
		processNextCondition();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// The logout item is retitled with the mfa_start_over string before the logout items are
		// hidden.
		menu.findItem(R.id.app_header_logout).setTitle(
					getString(R.string.mfa_start_over));
		Utils.hideLogoutMenuItems(menu);
				
		return true;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		removeFragmentById(R.id.profile_status_layout_root);
	}
}
