/*
 * Hosts two fragments for push notification preferences, a settings list and a condition editor,
 * and wires them together once both have attached. On creation it picks a single-account or
 * multi-account notification presenter, restores edit mode, dialog state and presenter state from
 * the saved bundle, and turns edit mode off when Google Play services is not available. Outcomes
 * reach the UI through a main-thread handler. Message 1 finishes the activity with a Play services
 * error code. Message 2, sent when the settings fragment confirms, shows one alert whose dismissal
 * finishes with RESULT_OK.
 */
package com.banking.bankinglibrary.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import app.callbacks.ConfirmListener;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PushNotificationConditionEditorFragment;
import com.banking.bankinglibrary.activities.fragment.PushNotificationSettingsFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.AlertDialogUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.ref.WeakReference;

import presenters.MultiAccountNotificationPresenter;
import presenters.NotificationPresenter;

/**
 * Activity for the user to set notification preferences on the phone.
 */

public class PushNotificationActivity extends IFSActivityController implements
		ConfirmListener, FragmentOnAttachListener {

	// Indication of list modality - for restoration.
	static final String LOCAL_EDIT_MODE = "LOCAL_EDIT_MODE";
	// Indication of dialog state - for restoration.
	private static final String LOCAL_DIALOG_OPEN = "LOCAL_DIALOG_OPEN";
	/**
	 * Both fragment fields are set in onAttachFragment by matching the fragment's container id,
	 * and stay null until that fragment attaches.
	 */
	public PushNotificationConditionEditorFragment conditionEditorFragment;
	public PushNotificationSettingsFragment settingsFragment;
	/**
	 * Starts true in onCreate, is saved and restored under LOCAL_EDIT_MODE, and is cleared when
	 * Play services reports anything other than SUCCESS.
	 */
	public boolean isEditMode;
	/**
	 * Set to null in onPause and recreated in onResume, or in onCreate when missing.
	 */
	public ResultHandler resultHandler;
	/**
	 * Keeps showServiceUnavailableDialog from stacking a second alert, and is reset when the alert
	 * is dismissed.
	 */
	public boolean isDialogOpen;
	public NotificationPresenter notificationPresenter;

	public PushNotificationActivity() {
		// Registered in the constructor so that fragments attaching during onCreate, including
		// ones recreated from saved state, are recorded before the wiring step below checks for
		// them.
		getSupportFragmentManager().addFragmentOnAttachListener(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupLayout(R.layout.push_notification_activity, new int[] {
				R.id.fragment_push_notification_settings,
				R.id.fragment_condition_editor });

		actionBarWrapper.setTitle((R.string.notifications_screen_title));

		setLogoutVisibility(View.VISIBLE);
		isDialogOpen = false;
		isEditMode = true;

		// Must exist before checkPlayServices runs further down, because that check posts its
		// error through this handler.
		if (resultHandler == null) {
			resultHandler = new ResultHandler(this);
		}

		if (!SessionManager.getInstance().isMultiAccountMode()) {
			notificationPresenter = new NotificationPresenter();
		} else {
			notificationPresenter = new MultiAccountNotificationPresenter();
		}

		// On recreation the saved flags replace the defaults set just above, and the presenter
		// restores its own state from the same bundle.
		if (savedInstanceState != null) {
			isEditMode = savedInstanceState.getBoolean(LOCAL_EDIT_MODE);
			isDialogOpen = savedInstanceState.getBoolean(LOCAL_DIALOG_OPEN);
			notificationPresenter.restoreState(savedInstanceState);
		}

		// Runs after restoration, so an unavailable Play services install overrides a saved edit
		// mode; the check also queues the message that finishes the activity.
		if (checkPlayServices() != ConnectionResult.SUCCESS) {
			isEditMode = false;
		}

		// Wiring is skipped unless both fragments have attached. The editor reports to the
		// settings fragment, and the settings fragment calls back into this activity through
		// onConfirm.
		if (conditionEditorFragment != null && settingsFragment != null) {
			conditionEditorFragment.setActive(isEditMode);
			conditionEditorFragment.setListener(settingsFragment);
			settingsFragment.setNotificationPresenter(notificationPresenter);
			settingsFragment.setConditionEditorFragment(conditionEditorFragment);
			settingsFragment.setConfirmListener(this);
			settingsFragment.setEditMode(isEditMode);
		}

		// Replaces the title and logout visibility set earlier in onCreate, depending on the
		// enrollment mode.
		if (Utils.isModernEnrollmentOnly()) {
			setLogoutVisibility(View.GONE);
			actionBarWrapper
					.setTitle(R.string.notifications_screen_title_mui);
		} else {
			setLogoutVisibility(View.VISIBLE);
			actionBarWrapper.setTitle(R.string.notifications_screen_title);
		}
	}

	@Override
	public void onDestroy() {
		if (notificationPresenter != null) {
			notificationPresenter.release();
			notificationPresenter = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		this.resultHandler = null;
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.resultHandler == null) {
			this.resultHandler = new ResultHandler(this);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(LOCAL_EDIT_MODE, isEditMode);
		outState.putBoolean(LOCAL_DIALOG_OPEN, isDialogOpen);
		if (notificationPresenter != null) {
			notificationPresenter.saveState(outState);
		}
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onConfirm(String title, String message) {
		// A confirmation from the settings fragment becomes message 2, which the handler turns
		// into the service-unavailable alert.
		final Message responseMessage = new Message();
		responseMessage.what = 2;
		resultHandler.sendMessage(responseMessage);
	}

	@Override
	public void onAttachFragment(FragmentManager fm, Fragment fragment) {
		if (R.id.fragment_push_notification_settings == fragment.getId()) {
			this.settingsFragment = (PushNotificationSettingsFragment) fragment;
		} else if (R.id.fragment_condition_editor == fragment.getId()) {
			this.conditionEditorFragment = (PushNotificationConditionEditorFragment) fragment;
		}
	}

	/**
	 * Runs on the main looper and holds the activity only weakly, so queued messages do not keep a
	 * destroyed activity alive and are dropped once it has been collected.
	 */
	public static class ResultHandler extends Handler {
		public final WeakReference<PushNotificationActivity> activityRef;

		public ResultHandler(PushNotificationActivity activity) {
			super(Looper.getMainLooper());
			activityRef = new WeakReference<PushNotificationActivity>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			PushNotificationActivity activity = activityRef.get();
			if (activity != null) {
				// Message 1 carries the Play services status in arg1; message 2 carries no
				// payload.
				if (1 == message.what) {
					onPlayServicesError(activity, message.arg1);
				} else if (2 == message.what) {
					onServiceUnavailable(activity);
				}
			}
		}
	}

	/**
	 * Google Play services availability check. If play services is not
	 * available, posts a message that finishes the activity with the error code.
	 * 
	 * @return error code if any else, ConnectionResult.SUCCESS.
	 */
	public final int checkPlayServices() {

		// Test availability now.
		final GoogleApiAvailability gapi = GoogleApiAvailability.getInstance();
		final int status = gapi.isGooglePlayServicesAvailable(this);
		// Example: a status of SERVICE_MISSING is both returned and posted, so onCreate clears
		// edit mode right away and the activity finishes when the message is handled.
		if (status != ConnectionResult.SUCCESS) {
			final Message message = new Message();
			message.what = 1;
			message.arg1 = status;
			resultHandler.sendMessage(message);
		}
		return status;
	}

	public static void onPlayServicesError(PushNotificationActivity activity,
			int status) {
		activity.finishWithErrorCode(status);
	}

	public final void finishWithErrorCode(int errorCode) {
		final Intent i = new Intent();
		i.putExtra("GOOGLE_PLAY_ERROR_CODE_KEY", errorCode);
		// Result code 1001, with the status under GOOGLE_PLAY_ERROR_CODE_KEY, lets the caller tell
		// this exit apart from the RESULT_OK exit.
		setResult(1001, i);
		finish();
	}

	/**
	 * Show a dialog indicating that the service is unavailable.
	 */
	public final void showServiceUnavailableDialog() {
		// The flag is set right after the alert is shown, so repeated confirmations while the
		// alert is up produce a single dialog.
		if (!isDialogOpen) {
			AlertDialogUtils.showAlert(this, R.string.error_dialog_title,
					R.string.notification_service_unavailable,
					new DialogDismissListener(this));
			isDialogOpen = true;
		}
	}

	public static void onServiceUnavailable(
			PushNotificationActivity activity) {
		activity.showServiceUnavailableDialog();
	}

	public static boolean setDialogOpen(PushNotificationActivity activity,
			boolean open) {
		activity.isDialogOpen = open;
		return open;
	}

	public static void onDialogDismissed(PushNotificationActivity activity) {
		activity.finishAsSuccess();
	}

	public final void finishAsSuccess() {
		isDialogOpen = false;
		setResult(RESULT_OK);
		finish();
	}

	public static class DialogDismissListener implements
			DialogInterface.OnClickListener {
		public final WeakReference<PushNotificationActivity> activityRef;

		public DialogDismissListener(PushNotificationActivity activity) {
			activityRef = new WeakReference<PushNotificationActivity>(activity);
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A click that arrives after the activity has been collected is ignored.
			PushNotificationActivity activity = activityRef.get();
			if (activity != null) {
				// Clears the flag before finishing, so the dialog state and the finish stay in
				// step.
				setDialogOpen(activity, false);
				onDialogDismissed(activity);
			}
		}
	}
}
