/*
 * Shows one post-login disclosure (secondary terms, E-sign or TCPA) in a WebView and sends the
 * user's accept or decline decision to the server. onCreate normalizes the condition type and
 * resolves the URL. onActivityCreated then configures the views and loads or restores the page. A
 * button click sets disclosureStatus and sends the request. That same flag decides later, in
 * onResponse or onRequestFailed, whether the host activity is told the condition is handled or the
 * user is logged out. The back key never leaves directly; it opens a start-over dialog, and its
 * confirmation event logs the user out.
 */
package com.banking.bankinglibrary.activities.fragment;

import static com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType.E_SIGN;
import static com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType.E_SIGN_NEW;
import static com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE;
import static com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType.TCPA;
import static com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType.TCPA_NEW;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus.ProfileStatusType;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition.PostLoginConditionType;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.model.request.beans.DisclosureStatusInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.AlertDialogUtils;
import com.banking.bankinglibrary.utils.DisclosureHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.button.MaterialButton;

import java.net.URL;

import app.callbacks.PostLoginConditionListener;
import app.callbacks.ResultListener;
import app.session.SessionManager;
import tracking.AnalyticsTracker;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * This fragment loads T & C disclosure page and provides the option to accept or
 * Reject it
 */
public class DisclosureFragment extends BaseFragment {

	/**
	 * Assigned in onCreate only when the host activity implements ResultListener; otherwise it
	 * stays null when loadDisclosureContent checks it.
	 */
	public URL disclosureUrl;
	public WebView webView;
	/**
	 * Normalized type that selects the URL, the messages and the request. Only
	 * SECONDARY_DISCLOSURE, E_SIGN and TCPA trigger any branch; any other value, or null when
	 * there are no arguments, makes those branches do nothing.
	 */
	public PostLoginCondition.PostLoginConditionType conditionType;
	/**
	 * Type as received in the arguments, before normalization. It is the value reported to the
	 * listener when an E-sign or TCPA acceptance response arrives.
	 */
	public PostLoginCondition.PostLoginConditionType handledType;
	/**
	 * Set true by the accept button and false by a confirmed decline. onResponse and
	 * onRequestFailed read it to choose between completing the condition and logging out. It is
	 * saved under "disclosure_status" so a response that arrives after recreation is read the same
	 * way.
	 */
	public boolean disclosureStatus;

	/**
	 * Called to do initial creation of a fragment. This is called after
	 * onAttach(Activity) and before onCreateView(LayoutInflater, ViewGroup,
	 * Bundle).
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {

			// The argument key "POST_LOGIN_CONDITION_TYPE" must hold a serialized
			// PostLoginConditionType, or the cast fails.
			conditionType = (PostLoginCondition.PostLoginConditionType) args.getSerializable("POST_LOGIN_CONDITION_TYPE");
			// E_SIGN_NEW and TCPA_NEW are shown and answered as E_SIGN and TCPA, and reported
			// handled under their own type.
			handledType = conditionType;
			// Example: an argument of E_SIGN_NEW leaves handledType as E_SIGN_NEW and sets
			// conditionType to E_SIGN; a TCPA argument stays TCPA in both fields.
			conditionType = E_SIGN_NEW == conditionType ? E_SIGN : TCPA_NEW == conditionType ? TCPA : conditionType;
		}

		Activity activity = getActivity();
		// The title callback and the URL lookup both sit inside this check, so a host activity
		// that is not a ResultListener gets neither.
		if(activity instanceof ResultListener) {
			((ResultListener)activity).onResult(DisclosureHelper.getScreenTitle(conditionType));

            if (SECONDARY_DISCLOSURE == conditionType) {
                disclosureUrl = DisclosureHelper.getSecondaryDisclosureUrl();
            } else if (E_SIGN == conditionType) {
                // The E-sign and TCPA URLs come from the profile status's content-URL remedy; the
                // secondary disclosure uses its own helper.
                disclosureUrl = DisclosureHelper.getRemedyUrl(ProfileStatusType.ESIGN, ProfileStatus.Remedy.RemedyType.CONTENT_URL);
            } else if (TCPA == conditionType) {
                disclosureUrl = DisclosureHelper.getRemedyUrl(ProfileStatusType.TCPA, ProfileStatus.Remedy.RemedyType.CONTENT_URL);
            }

        }
	}

    /**
     * Called to have the fragment instantiate its user interface view. This is
     * optional, and non-graphical fragments can return null (which is the
     * default implementation). This will be called between
     * onCreate(Bundle)and onActivityCreated(Bundle).
     * <p>
     * If you return a View from here, you will later be called in
     * onDestroyView() when the view is being released.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		LayoutInflater localInflater = getThemedInflater(inflater);
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to the container itself.
		rootView = localInflater.inflate(R.layout.disclosure_layout, container, false);

		return rootView;
    }

    /**
     * Called when the fragment's activity has been created and this fragment's
     * view hierarchy instantiated. It can be used to do final initialization
     * once these pieces are in place, such as retrieving views or restoring
     * state. This is called after onCreateView(LayoutInflater, ViewGroup,
     * Bundle) and before onViewStateRestored(Bundle).
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
		// Restoring the flag before loading keeps a response that is still pending after rotation
		// on the same accept or decline branch.
		if (savedInstanceState != null) {
			disclosureStatus = savedInstanceState
					.getBoolean("disclosure_status");
		}
		// Must run before loadDisclosureContent, which uses the webView field assigned here.
		setupViews();
		loadDisclosureContent(savedInstanceState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public final void setupViews() {

		webView = (WebView)findView(R.id.sso_browser);
		MaterialButton declineButton = (MaterialButton)findView(R.id.disclosure_decline);
		Button acceptButton = (Button)findView(R.id.disclosure_accept);
		// The first state set that matches wins. Enabled buttons get the primary branding color
		// and disabled ones the tertiary theme color; the empty set comes last as the fallback for
		// all other states.
		ColorStateList colorStateList = new ColorStateList(
				new int[][] { new int[] {android.R.attr.state_enabled },
						new int[] { -android.R.attr.state_enabled },
						new int[] {}
				},
				new int[] { BrandingColors.getPrimaryColor(),
						Utils.getThemeColor(R.color.tertiary_button_background),
						BrandingColors.getPrimaryColor()
				}
		);

		declineButton.setTextColor(BrandingColors.getPrimaryColor());
		declineButton.setStrokeColor(colorStateList);

		acceptButton.setBackgroundColor(BrandingColors.getPrimaryColor());
		acceptButton.setTextColor(BrandingColors.getOnPrimaryColor());

		// Both buttons go to this fragment's onClick, which tells them apart by view id.
		declineButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);

		// Draw the scroll bar over the content at the edge of the view
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Let the scroll bar fade out when not scrolling
		webView.setScrollbarFadingEnabled(true);

		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setJavaScriptEnabled(true);
		// Stops the WebView from offering to store form credentials typed on the disclosure page.
		mWebSettings.setSavePassword(false);


		webView.setWebViewClient(new DisclosureWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		// Kept hidden until loadDisclosureContent either restores a saved page or starts loading
		// the URL.
		webView.setVisibility(View.GONE);
	}

	/**
	 * Load the content for disclosure into to webview
	 *
	 * @param state
	 *            previously saved instance state of the fragment
	 */
	public final void loadDisclosureContent(Bundle state) {

		// When saved state exists, the page comes from the bundle written in onSaveInstanceState
		// rather than the network. restoreState returns null when nothing could be restored, and
		// the view then stays hidden.
		if (null != state) {
			if (null != webView.restoreState(state)) {
				webView.setVisibility(View.VISIBLE);
			}
		} else {
			// A fresh page load installs new client instances, replacing the ones set in
			// setupViews.
			DisclosureWebViewClient disclosureWebViewClient = new DisclosureWebViewClient();
			webView.setWebViewClient(disclosureWebViewClient);
			webView.setWebChromeClient(new WebChromeClient());

			// Only a URL that passes Utils.isValidUrl is loaded. The analytics screen state is
			// then tracked for E-sign and TCPA only, not for the secondary disclosure.
			if(Utils.isValidUrl(disclosureUrl)) {
				webView.loadUrl(disclosureUrl.toString());
				webView.setVisibility(View.VISIBLE);

				if (E_SIGN == conditionType) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_ESIGN_DISCLOSURE);
                } else if (TCPA == conditionType) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_TCPA_DISCLOSURE);
                }
			} else {
                // Without a usable URL, a type-specific error dialog is shown, and its OK button
                // closes the fragment.
                if (SECONDARY_DISCLOSURE == conditionType) {
                    buildErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
                } else if (E_SIGN == conditionType) {
                    buildErrorDialog(R.string.esign_empty_url_msg).show();
                } else if (TCPA == conditionType) {
                    buildErrorDialog(R.string.tcpa_empty_url_msg).show();
                }
			}
		}
	}

	@Override
	public boolean onBackPressed() {

		// Always consumes back, so the only way out of this screen is through the start-over
		// dialog or one of the logout paths.
		showStartOverDialog();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		// Only the back key is intercepted here; every other key goes to the base class.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				showStartOverDialog();
				handled = true;
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}
		return handled;
	}

    /**
     * Subscribe to any DialogConfirmationEvent events published on the
     * event bus.
     *
     * @param event
     */
    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event) {

        // Receives any DialogConfirmationEvent delivered to this subscriber, such as the one
        // passed to the start-over dialog. Confirming therefore logs the user out.
        exitDisclosure();
    }

    @Subscribe
    public void onRejectionEvent(DialogRejectionEvent event) {

        // no op
    }

	/**
	 * Leaves the disclosure screen: the user is logged out and starts over.
	 */
	public final void exitDisclosure() {

        // Clears the in-progress state before logging out.
        setInProgress(false);
		logout();
	}

	/**
	 * @param msgId
	 * @return alert dialog for error
	 */
	public Dialog buildErrorDialog(final int msgId) {

		AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
		builder.setMessage(Utils.getStringResource(msgId))
				.setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
				.setPositiveButton(R.string.AlertButton_OK, (dialog, id) -> { // Error msg acknowledged
                    // Acknowledging the error is the only way out of this dialog, because it is
                    // neither cancelable nor dismissed by an outside touch.
                    setInProgress(false);
                    closeFragment();
                });
		AlertDialog alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		return alertDialog;
	}

    @Override
    public void onResponse(Message msg) {

		// Only arg1 2002 is handled here. In each arg2 case the progress dialog is dismissed
		// first, then disclosureStatus picks the outcome. For example, after a confirmed E-sign
		// decline the flag is false, so case 1092 logs the user out instead of marking E_SIGN
		// handled.
		if (msg.arg1 == 2002) {

            switch (msg.arg2) {
                // disclosureStatus true means the user accepted. False means a decline was sent,
                // so the user is logged out without the condition handled.
                case 1092:

                    dismissProgressDialog();
                    if(disclosureStatus) {
                        // Reports handledType, so an E_SIGN_NEW condition is marked handled under
                        // E_SIGN_NEW and not under E_SIGN.
                        handleAcceptedCondition(handledType);
                    } else {
                        exitDisclosure();
                    }
                    break;
                case 1050:

                    dismissProgressDialog();
                    if(disclosureStatus) {
                        completeSecondaryDisclosure();
                    } else {
                        exitDisclosure();
                    }
                break;
                default:

                    dismissProgressDialog();
                break;
            }
        } else {

			dismissProgressDialog();
			// Responses with any other arg1 get the base class handling after the progress dialog
			// is cleared.
			super.onResponse(msg);
		}
	};

    /**
     * On an error for request 1050 the secondary disclosure is completed if it
     * was accepted; other errors get the default handling.
     */
    @Override
    public void onRequestFailed(Message msg) {

        // The session manager is told about every failure before the case dispatch below.
        SessionManager.getInstance().onRequestError(msg.arg2);
        switch (msg.arg2) {
        case 1050:
            // A failed 1050 request still completes the secondary disclosure when the user had
            // accepted. With the flag false, nothing further happens and the screen stays open.
            if (disclosureStatus) {
                completeSecondaryDisclosure();
            }
            break;
        default:
            super.onRequestFailed(msg);
        }
    }

    /*
     * WebViewClient that listen for events from webview like onPageFinished,
     * onReceivedError and accept or reject user action accordingly
     */
    public class DisclosureWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String uri) {

            new StringBuilder().append("shouldOverrideUrlLoading ").append(uri);
            // Returning false lets the WebView load every link itself inside the disclosure view.
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {

            // On a certificate error, the alert's button dismisses the dialog and logs the user
            // out.
            DialogInterface.OnClickListener listener = (dialog, which) -> {
                dialog.dismiss();
                exitDisclosure();
            };
            AlertDialogUtils.showAlert(getActivity(),
                    R.string.AlertTitle_Sorry,
                    R.string.AlertMessage_SSOCertError,
                    listener);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

			new StringBuilder().append("onPageStarted ").append(url).append("    view.getTitle():").append(view.getTitle());
            // Shows progress for every page start; the same id 102 is dismissed in onPageFinished.
            showDialog(102);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            dismissDialog(102);
			new StringBuilder().append("onPageFinished ").append(url).append("    view.getTitle():").append(view.getTitle());

            // A page title containing "404", such as "404 Not Found", counts as a missing
            // disclosure and shows the same type-specific dialog as an invalid URL.
            if (view.getTitle() != null && view.getTitle().contains("404")) {
                if (SECONDARY_DISCLOSURE == conditionType) {
                    buildErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
                } else if (E_SIGN == conditionType) {
                    buildErrorDialog(R.string.esign_empty_url_msg).show();
                } else if (TCPA == conditionType) {
                    buildErrorDialog(R.string.tcpa_empty_url_msg).show();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

			new StringBuilder().append("onReceivedError => ").append(description).append(errorCode).append(failingUrl);
			// Any load error shows the same dialog, and its OK button closes the fragment.
			if (SECONDARY_DISCLOSURE == conditionType) {
				buildErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
			} else if (E_SIGN == conditionType) {
				buildErrorDialog(R.string.esign_empty_url_msg).show();
			} else if (TCPA == conditionType) {
				buildErrorDialog(R.string.tcpa_empty_url_msg).show();
			}
        }
    }

    /**
     * Saves the state of the webView and the disclosure status
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Saves the WebView history into the same bundle that loadDisclosureContent later passes
        // to restoreState.
        webView.saveState(outState);
        outState.putBoolean("disclosure_status", disclosureStatus);

    }

	@Override
	public void onResume() {

		super.onResume();
        // Registration is paired with the unregister call in onPause, so the fragment is
        // registered only while resumed.
        Utils.getConfigCache().register(this);
	}

	@Override
	public void onPause() {

		super.onPause();
        Utils.getConfigCache().unregister(this);
	}

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.disclosure_accept) {

            // Set before the request so that the response handler treats this as an acceptance.
            disclosureStatus = true;
            if (SECONDARY_DISCLOSURE == conditionType) {
                sendDisclosureDecision(FiCustomerDisclosureInfoObj.ACCEPT_DISCLOSURE);
            } else if (E_SIGN == conditionType) {
                sendProfileStatus(ProfileStatusType.ESIGN);
            } else if (TCPA == conditionType) {
                sendProfileStatus(ProfileStatusType.TCPA);
            }
        } else if (id == R.id.disclosure_decline) {

            // The secondary disclosure asks a yes/no reject question; E-sign and TCPA use the
            // decline dialog with their own message and analytics event.
            if (SECONDARY_DISCLOSURE == conditionType) {
                buildRejectDialog().show();
            } else if (E_SIGN == conditionType) {
                buildDeclineDialog(R.string.esign_reject_msg, IfsAppEvent.ESIGN_DISCLOSURE_DECLINED).show();
            } else if (TCPA == conditionType) {
                buildDeclineDialog(R.string.tcpa_reject_msg, IfsAppEvent.TCPA_DISCLOSURE_DECLINED).show();
            }
        } else {

            super.onClick(view);
        }
    }

    /**
     * Yes sets disclosureStatus false and sends the reject decision; No only dismisses the
     * progress dialog.
     */
    public Dialog buildRejectDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setMessage(Utils.getStringResource(R.string.terms_and_conditions_reject_msg))
        .setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation))
        .setPositiveButton(R.string.AlertButton_Yes, (dialog, id) -> rejectDisclosure(dialog, id))
        .setNegativeButton(R.string.AlertButton_No, (dialog, id) -> dismissRejectDialog(dialog, id));

        return builder.create();
    }

    /**
     * The positive button, labelled decline, runs acceptAfterConfirm with confirmPath; the
     * negative button only dismisses progress.
     */
    public Dialog buildDeclineDialog(final int stringResId, final IfsAppEvent confirmPath) {

        final String message = Utils.getStringResource(stringResId);

        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setMessage(message)
        .setTitle(Utils.getStringResource(R.string.AlertTitle_Confirmation))
        .setPositiveButton(R.string.Btn_decline_text, (dialog, id) -> acceptAfterConfirm(confirmPath, dialog, id))
        .setNegativeButton(R.string.Btn_dismiss_text, (dialog, id) -> onDismissNegative(dialog, id));
        return builder.create();
    }

    private void rejectDisclosure(DialogInterface dialog, int id) {

		// Set to false so the 1050 response logs out instead of completing the
		// disclosure.
		disclosureStatus = false;
        sendDisclosureDecision(FiCustomerDisclosureInfoObj.REJECT_DISCLOSURE);
    }

    private void dismissRejectDialog(DialogInterface dialog, int id) {

        dismissProgressDialog();
    }

    /**
     * Sends the E-sign or TCPA status with disclosureStatus false, after tracking confirmPath. The
     * 1092 response then logs the user out.
     */
    private void acceptAfterConfirm(final IfsAppEvent confirmPath, DialogInterface dialog, int id) {

        disclosureStatus = false;
        AnalyticsTracker.trackEvent(confirmPath);

        if (E_SIGN == conditionType) {
            sendProfileStatus(ProfileStatusType.ESIGN);
        } else if (TCPA == conditionType) {
            sendProfileStatus(ProfileStatusType.TCPA);
        }
    }

    private void onDismissNegative(DialogInterface dialog, int id) {

        dismissProgressDialog();
    }

    /**
     * Sends request to update the Disclosure Status based on the Selected
     * Status.
     *
     */
    public final void sendProfileStatus(ProfileStatusType profileStatusType) {

		// If the helper returns no disclosure for the type, no request is sent and no response
		// will move the screen on.
		final Disclosure disclosure = DisclosureHelper.getDisclosure(profileStatusType);
		if(null != disclosure) {

    		// The request carries the current disclosureStatus, so callers must set the flag
    		// before calling.
    		final DisclosureStatusInfoObj disclosureStatusInfoObj = new DisclosureStatusInfoObj(disclosure, disclosureStatus);
    		sendRequest(disclosureStatusInfoObj);
    	}
    }

    /**
     * Sends request to update the Disclosure Status based on the Selected
     * Flag.
     *
     * @param selectedFlag
     *            the disclosure flag string.
     */
    public final void sendDisclosureDecision(String selectedFlag) {

        // The request object is built either way but sent only when the session has a selected
        // account id.
        final String ficustID = SessionManager.getInstance().getSelectedAccountId();

        FiCustomerDisclosureInfoObj ficustomerObj = new FiCustomerDisclosureInfoObj();
        // The FIID comes from a string resource, not from the session.
        ficustomerObj.setFIID(Utils.getStringResource(R.string.fiid));
        ficustomerObj.setFICustomerId(ficustID);
        ficustomerObj.setDisclosure(selectedFlag);

        if (ficustID != null) {

			new StringBuilder().append("sendFICustomerDisclosure ").append(selectedFlag);
            sendRequest(ficustomerObj);
        }
    }

    /**
     * Show alert dialog when user tries to click the back button.
     */
    public void showStartOverDialog() {

		String title = Utils.getStringResource(R.string.AlertTitle_Are_you);
		final String message = Utils.getStringResource(R.string.mfa_start_over_msg);
		String positiveText = Utils.getStringResource(R.string.mfa_start_over);
		DialogConfirmationEvent confirmationEvent = new DialogConfirmationEvent();
		String negativeText = Utils.getStringResource(R.string.ActionSheetButton_Cancel);
		DialogRejectionEvent rejectionEvent = new DialogRejectionEvent();

		// Positive confirmation reaches onConfirmationEvent and logs the user out; the rejection
		// event is ignored, leaving the user on the disclosure.
		DialogFragment fragment = ConfirmationDialogFragment.newInstance(title, message, positiveText,
				confirmationEvent, negativeText, rejectionEvent);
		fragment.setCancelable(true);
		// Tagged with the class name in the fragment manager.
		fragment.show(getFragmentManager(), getClass().getName());
    }

	/**
	 * Returns the normalized type, so E_SIGN_NEW reads back as E_SIGN.
	 */
	public static PostLoginConditionType getConditionType(DisclosureFragment disclosureFragment) {

		return disclosureFragment.conditionType;
	}

	/**
	 * Lets callers outside the fragment trigger the same logout path.
	 */
	public static void exitDisclosureFor(DisclosureFragment disclosureFragment) {

		disclosureFragment.exitDisclosure();
	}

    public final void handleAcceptedCondition(PostLoginConditionType condition) {
		// Resets the flag so the saved state no longer records an acceptance.
		disclosureStatus = false;
		// The old and new type variants are tracked under the same analytics event.
		if (E_SIGN == condition || E_SIGN_NEW == condition) {
			AnalyticsTracker.trackEvent(IfsAppEvent.ESIGN_DISCLOSURE_SUCCESS);
		} else if (TCPA == condition || TCPA_NEW == condition) {
			AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_ACCEPT);
		}

		Activity activity = getActivity();
		// Nothing is reported if the host activity does not implement PostLoginConditionListener.
		if(activity instanceof PostLoginConditionListener) {
            ((PostLoginConditionListener)activity).setConditionStatus(condition, PostLoginConditionStatus.HANDLED);
        }
    }

    /**
     * Always reports SECONDARY_DISCLOSURE as handled, whatever handledType holds.
     */
    public final void completeSecondaryDisclosure() {
        disclosureStatus = false;

		Activity activity = getActivity();
		if(activity instanceof PostLoginConditionListener) {
            ((PostLoginConditionListener)activity).setConditionStatus(PostLoginConditionType.SECONDARY_DISCLOSURE, PostLoginConditionStatus.HANDLED);
        }

    }
}
