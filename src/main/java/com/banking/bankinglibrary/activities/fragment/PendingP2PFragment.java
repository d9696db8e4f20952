/*
 * Shows a pending person-to-person payment from values passed in the fragment arguments, and lets
 * the user cancel it, place a phone call, or go back to the activity list. onActivityCreated takes
 * the hosting P2PActivity and fills the views, so the click listeners and result handlers depend
 * on that call having run first. Cancelling goes through the activity as a CANCEL_PAYMENT request;
 * its result arrives in onFragmentResult, which updates the local payments container and refreshes
 * the screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseP2PFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.p2p.P2PDataManager;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;
import tracking.AnalyticsTracker;

/**
 * <p>
 * Fragment showing pending P2P payment
 * </p>
 */
public class PendingP2PFragment extends BaseP2PFragment {

	public TextView fromAccountView;
	public TextView deliveryInfoView;
	public TextView infoView;
	public TextView toView;
	public TextView amountView;
	public TextView queryView;
	public Button cancelButton;
	public Button callButton;
	public Button viewActivityButton;

	/**
	 * Read from the P2P_PAYMENT_ID argument in populateDetails; sent as the cancel request's
	 * contact id and used to drop the payment after a successful cancel.
	 */
	public String paymentId;

	/**
	 * Set by casting the host in onActivityCreated; a host of any other type throws
	 * ClassCastException there.
	 */
	public P2PActivity activity;
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		activity = (P2PActivity) getActivity();
		activity.resetFragment();
		populateDetails();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with a null parent, so layout parameters declared on the root element of the
		// layout file are not applied.
		mRootLayout = getThemedInflater(inflater).inflate(R.layout.p2p_pending_fragment_layout, null);
		return mRootLayout;
	}

	/**
	 * Must run after the view is inflated; populateDetails calls it before touching any of these
	 * views.
	 */
	public final void bindViews() {

		fromAccountView = (TextView) findView(R.id.p2p_pending_from_account);
		deliveryInfoView = (TextView) findView(R.id.p2p_pending_delivery_info);
		infoView = (TextView) findView(R.id.p2p_pending_info);
		toView = (TextView) findView(R.id.p2p_pending_to);
		amountView = (TextView) findView(R.id.p2p_pending_amount);
		queryView = (TextView) findView(R.id.p2p_pending_query);
		cancelButton = (Button) findView(R.id.p2p_pending_cancel_button);
		callButton = (Button) findView(R.id.p2p_pending_call_button);
		viewActivityButton = (Button) findView(R.id.p2p_pending_view_activity_button);
	}

	public final void cancelPaymentRequest() {

		Bundle bundle = new Bundle();
		bundle.putString("p2p_key_contact_id", paymentId);
		// The payment id travels under the key p2p_key_contact_id; the outcome is handled in
		// onFragmentResult when it reports CANCEL_PAYMENT.
		activity.updateFragmentBundle(P2PDataManager.CANCEL_PAYMENT, bundle, true);
		AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ACTIVITY_CANCELLED_PAYMENT);
	}

	public final class CallPhoneClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			try {
				// Nothing happens unless each check passes: a data container exists, its phone
				// number is non-empty and the device can place calls.
				P2PFIDataContainer dataContainer = getFiDataContainer();
				if (dataContainer != null) {
					String phoneNum = dataContainer.getPhoneNumber();
					if (!TextUtils.isEmpty(phoneNum)) {
						if (DeviceUtils.canMakeCalls()) {
							// CALL_PHONE is requested with code 5 only when it is missing and no
							// other request is pending, and the call then happens in
							// onRequestPermissionsResult; in every other case the call is placed
							// immediately.
							if (!PermissionUtils.isRequestInProgress() && PermissionUtils.isPermissionMissing(getActivity(), Manifest.permission.CALL_PHONE)) {
								PermissionUtils.requestPermission(PendingP2PFragment.this, Manifest.permission.CALL_PHONE, 5);
							} else {
								Utils.callPhone(phoneNum);
							}
						}
					}
				}
			} catch (ActivityNotFoundException activityException) {
				// A missing dialer activity is only logged; the user sees no message.
				Utils.logMessage("debug", "Call failed" + activityException.getMessage());
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Matches the code 5 used when requesting CALL_PHONE; clearing the in-progress flag lets a
		// later tap request again.
		if (requestCode == 5) {
			PermissionUtils.setRequestInProgress(false);
			if (PermissionUtils.isGranted(grantResults)) {
				P2PFIDataContainer dataContainer = getFiDataContainer();
				if (dataContainer != null) {
					String phoneNumber = dataContainer.getPhoneNumber();
					Utils.callPhone(phoneNumber);
				}
			} else {
				PermissionUtils.showExplanationDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
			}
		}
	}

	public final class CancelPaymentClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			cancelPaymentRequest();
		}
	}

	public final View.OnClickListener createViewActivityListener() {

		return new View.OnClickListener() {

			@Override
            public void onClick(View v) {

                activity.reloadFragment();
                activity.isFragmentReady();
                activity.refreshFragment();
            }
        };
	}

	public final void populateDetails() {
		setBackgroundMode(0);
		bindViews();

		// Arguments are required: a fragment created without them throws NullPointerException
		// here.
		String firstName = getArguments().getString("P2P_TO_FIRSTNAME");
		String lastName = getArguments().getString("P2P_TO_LASTNAME");
		P2PPaymentStatusEnum paymentStatus = (P2PPaymentStatusEnum) getArguments().getSerializable(
				"P2P_PAYMENT_STATUS");
		String fromAccount = getArguments().getString("P2P_FROM_ACCOUNT");
		String deliverySpeed = getArguments().getString("P2P_DELIVERY_SPEED");
		String displayAccount = getArguments().getString("P2P_DISPLAY_ACCOUNT_NUMBER");
		String transferAmount = getArguments().getString("P2P_SENDMONEY_AMOUNT");
		String sentToToken = getArguments().getString("P2P_SENT_TO_TOKEN");
		paymentId = getArguments().getString("P2P_PAYMENT_ID");
		boolean paymentTimeoutError = getArguments().getBoolean("P2P_PAYMENT_TIMEOUT_ERROR");

		// Example: firstName Ann, lastName Lee and token T1 give "Ann Lee T1"; with only lastName
		// Lee the result is " Lee T1", with a leading space.
		String toText = "";
		if (!TextUtils.isEmpty(firstName)) {
			toText += firstName;
		}

		if (!TextUtils.isEmpty(lastName)) {
			toText += " " + lastName;
		}

		toText += " " + sentToToken;

		// Attached before the branch, but only the timeout branch leaves this button visible, so
		// that is the only case where it can be tapped.
		viewActivityButton.setOnClickListener(createViewActivityListener());
		// A timed-out payment offers no cancel, call or query here: those views are hidden and get
		// no listeners.
		if (paymentTimeoutError) {
			infoView.setText(Utils.getStringResource(R.string.p2p_pending_screen_info_CE_timeout_error));
			queryView.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
			callButton.setVisibility(View.GONE);
		} else {
			cancelButton.setOnClickListener(new CancelPaymentClickListener());
			callButton.setOnClickListener(new CallPhoneClickListener());
			infoView.setText(Utils.getStringResource(R.string.p2p_pending_screen_info_risk_mitigation));
			queryView.setText(Utils.getStringResource(R.string.p2p_pending_screen_query_risk_mitigation));
			viewActivityButton.setVisibility(View.GONE);
		}
		amountView.setText(Utils.getFormattedString(R.string.p2p_payment_detail_amount, Utils.formatCurrency(transferAmount)));
		toView.setText(Utils.getFormattedString(R.string.p2p_payment_detail_to, toText));
		deliveryInfoView.setText(Utils.getFormattedString(R.string.p2p_payment_detail_deliver_in, deliverySpeed));
		fromAccountView.setText(Utils.getFormattedString(R.string.p2p_payment_detail_from, fromAccount + " " + displayAccount));
		activity.showFragmentMessage(Utils.getStringResource(R.string.p2p_pay_tab_tag));
	}

	@Override
	public boolean handleBackPressed() {
		// Reloads the activity's fragment first; the base class then handles the back press and
		// decides the return value.
		activity.reloadFragment();
		return super.handleBackPressed();
	}

	@Override
	public void onFragmentResult(int fragmentID, Bundle bundle, boolean isFailure) {

		super.onFragmentResult(fragmentID, bundle, isFailure);

		// After a successful cancel result, the payment is dropped from the local container. The
		// screen is refreshed either way; on failure the payment stays as it is.
		if (P2PDataManager.CANCEL_PAYMENT == fragmentID) {
			activity.updateFragmentItem(fragmentID);
			P2PPaymentsDataContainer container = getPaymentsContainer();
			if (!isFailure && container != null) {
				container.removePayment(paymentId);
			}
			activity.reloadFragment();
			activity.isFragmentReady();
			activity.refreshFragment();
		}
	}

}
