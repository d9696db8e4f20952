/*
 * Checks Google Play services when the activity is created and shows the alert or Google
 * resolution dialog that matches the result. Those dialogs lead, directly or through retryOnResume
 * and onResume, to continueAfterAttribution. continueAfterAttribution routes a logged-in user
 * through AppLinkRouter, or sends a logged-out user to login, when the host intent has extras, and
 * then closes the fragment. The dialog ids passed to showDialog are built in onCreateDialog.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.controller.BaseListFragment;
import com.banking.bankinglibrary.utils.AppLinkRouter;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import javax.inject.Inject;

import navigation.ActivityNavigator;
import playservices.PlayServicesChecker;
import app.session.SessionManager;

/**
 * Checks the availability of Google Play services and shows the attribution
 * screen or the matching alert.
 */
public class DispAttributionFragment extends DispAttributionHiltBase {

    /**
     * Injected navigator handed to AppLinkRouter.route when a logged-in user continues.
     */
    @Inject public ActivityNavigator attributionHelper;

	/**
	 * On resume of this activity, this boolean is used to determine if a retry
	 * should be called.
	 */
    public boolean retryOnResume = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The header is shown only for a logged-in session.
		if(!SessionManager.getInstance().isLoggedIn()) {

			setHeaderVisible(false);
		} else {

			setHeaderVisible(true);
        }
		TextView attributionText = (TextView)findView(R.id.attribution_text);

		boolean deprecated = PlayServicesChecker.isDeprecated(context);

		// A deprecated result only sets the text and shows no dialog. The checks otherwise run
		// only on first creation, so dialogs are not shown again after recreation.
		if(deprecated) {
			attributionText.setText("deprecated");
		} else if (null == savedInstanceState) {

			// check availability of Google Play Services
			int errCode = PlayServicesChecker.getAvailabilityStatus(context);
            boolean playServicesAreCurrent = PlayServicesChecker.isUpToDate(context);
			boolean deviceSupportsMaps = PlayServicesChecker.isDeviceSupported(context);

            // Device support is checked before the availability error codes, so an unsupported
            // device always gets dialog 10.
            if (!deviceSupportsMaps) {
                showDialog(10);
            } else {
                if (errCode == ConnectionResult.SERVICE_MISSING) {
                    showDialog(40);
                } else if (errCode == ConnectionResult.SERVICE_DISABLED) {
                    showDialog(60);
                } else if (errCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                    showDialog(50);
                } else if (errCode == ConnectionResult.SERVICE_INVALID) {
                    showDialog(70);
                } else if (!playServicesAreCurrent) {
                    showDialog(20);
                } else if (!deprecated) {
                    // Reached when no error code matched and services are current; dialog 30 shows
                    // the same alert as 10.
                    showDialog(30);
				}
			}
		}
	}

    /**
     * When the fragment resumes after the Google Play services error dialog
     * was dismissed, continue past the attribution screen.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (retryOnResume) {

			continueAfterAttribution();
            // Cleared after use so a later resume does not continue a second time.
            retryOnResume = false;
        }
    }

    /**
     * Inflates the attribution layout.
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        LayoutInflater localInflater = getThemedInflater(inflater);
        rootView = localInflater.inflate(R.layout.disp_attribution_common, null);
        return rootView;
	}

    /**
     * Provides an Ok response for the attribution dialog
     */
    public final class OkClickListener implements android.content.DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int id) {

            continueAfterAttribution();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back skips the default handling and moves past the attribution screen.
        if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {

            continueAfterAttribution();
			return true;
		}
        return super.onKeyDown(keyCode, event);
    }

    /**
	 * Builds the dialog for the given dialog id.
	 */
	@Override
	public Dialog onCreateDialog(int dialogId) {

		Dialog dialog;

		switch (dialogId) {
		case 10:
		case 30:
            dialog = buildAlertDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_gmapv2);
            break;
		case 20:
		case 40:
		case 50:
		case 60:

            // Check if Google Play Services can be enabled
            int status = PlayServicesChecker.getAvailabilityStatus(context);
            // Asks Google Play services for its own resolution dialog for the current status, with
            // request code 10. When it returns null, the generic alert is used instead.
            dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), status, 10);


            if (null != dialog) {

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
					public void onDismiss(DialogInterface dialog) {
						// Dismissal only sets the flag; onResume then continues once the user
						// returns to this fragment.
						retryOnResume = true;
					}
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        continueAfterAttribution();
                    }
                });
            } else {

                dialog = buildAlertDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_gmapv2);
            }
			break;
		case 70:
            dialog = buildAlertDialog(R.string.AlertTitle_Sorry, R.string.AlertMessage_google_service_invalid);
            break;
		default:
			dialog = super.onCreateDialog(dialogId);
			break;
        }
		return dialog;
	}

	public Dialog buildAlertDialog(final int titleId, final int stringResId) {

		AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));

		// Not cancelable, so the neutral OK button, which continues past the screen, is the way
		// out.
		builder.setCancelable(false);
		builder.setNeutralButton(R.string.okStatus, new OkClickListener());
		builder.setTitle(titleId);
		builder.setMessage(stringResId);

		return builder.create();
	}

	public void continueAfterAttribution() {
		// Code to execute after attributing
		Bundle extras = getActivity().getIntent().getExtras();
		// Routing or login happens only when the host intent has extras. With null extras, only
		// closeFragment runs. Example: a logged-in user with extras is routed and the host
		// activity is finished.
		if (BaseFragment.isUserLoggedIn() && extras != null) {

			AppLinkRouter.route(attributionHelper, getActivity(), null);
            finishHost();
        } else if (!BaseFragment.isUserLoggedIn() && extras != null) {

			Intent loginView = BaseListFragment.getLoginIntent(context);
            startActivity(loginView);
            finishHost();
        }
        // Runs on every path, after any routing or login start.
        closeFragment();
	}
}
