/*
 * Shows a P2P registration error screen with a call-support button and a button that routes onward
 * through AppLinkRouter. The support number comes from the FISpecificConfiguration. The call
 * button is hidden when that number is empty or the device cannot make calls, and callSupport
 * checks the same two conditions. Dialling may first need the CALL_PHONE permission: the request
 * uses code 5, and onRequestPermissionsResult dials or shows an explanation when that code comes
 * back.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.AppLinkRouter;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.configuration.FiConfigurations;
import app.ui.TextFontHelper;
import navigation.ActivityNavigator;

public class P2PRegistrationErrorFragment extends com.banking.bankinglibrary.controller.BaseFragment {

	public ActivityNavigator navigator;
	public Typeface headerTypeface;
	public Typeface detailTypeface;
	public Typeface instructionsTypeface;

	/**
	 * The view argument is unused; routing passes a null destination to AppLinkRouter.
	 */
	private void navigateToSummary(View view) {
		AppLinkRouter.route(navigator, getActivity(), null);
	}

	public final void callSupport() {
		try {
			Utils.logMessage("P2PFragment", "Call Support");
			String phone = FiConfigurations.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
			Utils.logMessage("P2PRegistrationErrorFragment", phone);
			// Nothing happens when the number is empty or calls are unsupported. Permission is
			// requested only when none is in progress and CALL_PHONE is missing; in every other
			// case the number is dialled straight away.
			if (!TextUtils.isEmpty(phone) && DeviceUtils.canMakeCalls()) {
				if ((!PermissionUtils.isRequestInProgress()) && PermissionUtils.isPermissionMissing(getActivity(), Manifest.permission.CALL_PHONE)) {
					PermissionUtils.requestPermission(this, Manifest.permission.CALL_PHONE, 5);
				}
				else {
					dialCustomerSupport();
				}
			}
		}
		catch (ActivityNotFoundException ex) {
			Utils.logMessage("debug", "Call failed" + ex.getMessage());
		}
	}

	public final void dialCustomerSupport() {
		// Reads the number again from configuration instead of reusing the one callSupport
		// checked.
		String phone = FiConfigurations.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber();
		Utils.callPhone(phone);
	}

	public final View.OnClickListener createCallClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				callSupport();
			}
		};
	}

	public final View.OnClickListener createVerifyClickListener() {
		return (view) -> P2PRegistrationErrorFragment.this.navigateToSummary(view);
	}

	public void setupToolbar() {
		setHeaderVisible(true);
	}

	/**
	 * Loads three fonts by index, then applies the detail font and the instructions font to their
	 * text views.
	 */
	public final void loadTypefaces() {
		instructionsTypeface = TextFontHelper.loadFontByIndex(context, 13);
		headerTypeface = TextFontHelper.loadFontByIndex(context, 11);
		detailTypeface = TextFontHelper.loadFontByIndex(context, 2);

		TextView detailText = (TextView)findView(R.id.p2p_detailText);
		detailText.setTypeface(detailTypeface);

		TextView holdText = (TextView)findView(R.id.hold_instructions);
		holdText.setTypeface(instructionsTypeface);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupToolbar();
		loadTypefaces();
		Button callButton = (Button)findView(R.id.Btn_callus);
		callButton.setOnClickListener(createCallClickListener());
		Button verifyButton = (Button)findView(R.id.Btn_verifyTosummary);
		verifyButton.setOnClickListener(createVerifyClickListener());
		// Same conditions as callSupport, so a visible button is one that can actually start a
		// call.
		if (TextUtils.isEmpty(FiConfigurations.getConfiguration(FISpecificConfiguration.class).getPhone().getPhoneNumber()) || !DeviceUtils.canMakeCalls()) {
			callButton.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = getThemedInflater(inflater).inflate(R.layout.p2p_registration_error_layout, null);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 5 matches the request made in callSupport. Clearing the in-progress flag lets a
		// later tap request permission again after a denial.
		if (requestCode == 5) {
			PermissionUtils.setRequestInProgress(false);
			if (PermissionUtils.isGranted(grantResults)) {
				dialCustomerSupport();
			}
			else {
				PermissionUtils.showExplanationDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
			}
		}
	}

}
