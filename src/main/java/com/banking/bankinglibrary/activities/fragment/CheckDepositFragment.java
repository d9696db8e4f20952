/*
 * Runs a check-deposit screen where the user picks a destination account, enters an amount,
 * captures the front and then the back of a check, and submits. Capture results arrive through
 * handleResultIntent, which sets per-side flags (clicked, has-error, cleared); canSubmitDeposit
 * and validateDeposit read those flags before the OK button submits. Each server exchange is
 * tracked by the static pendingRequestType, which onRequestSuccess and handleRequestError switch
 * on. Results, warnings and errors are read back from SessionManager's data containers. Much of
 * the flow state is static and shared by every instance until resetStaticState or
 * clearSelectedAccount clears it. While the fragment is paused, completion and failure callbacks
 * are parked in pendingResumeAction and replayed by onResume.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CameraActivity;
import com.banking.bankinglibrary.activities.EnsentaModernUIDepositCheckActivity;
import com.banking.bankinglibrary.activities.CheckDepositConfirmationActivity;
import com.banking.bankinglibrary.activities.MiSnapActivity;
import com.banking.bankinglibrary.activities.ReviewSnapActivity;
import com.banking.bankinglibrary.adapters.AccountSelectAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.controller.BankingFragmentBase;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCAcceptRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCImageProcessDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCRegistrationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCRegistrationInfoObj;
import com.banking.bankinglibrary.properties.PropertyFactory;
import com.banking.bankinglibrary.utils.AppLinkRouter;
import com.banking.bankinglibrary.utils.CaptureRules;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.FdicUtils;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.MiSnapHelper;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.SharedPreferencesStore;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.VertifyHardErrors;
import com.banking.core.commands.AccountsCommand;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;

import tracking.AnalyticsTracker;
import security.DeviceInfo;
import app.configuration.ConfigRegistry;
import confirmation.ConfirmationViewModel;
import properties.RdcProperties;
import app.session.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import text.StringUtils;

/**
 * Fragment for capturing and submitting a check deposit.
 */
public class CheckDepositFragment extends BankingFragmentBase implements AccountsCommand.AccountsListener {

	/**
	 * Panel that showNoDataMessage shows in place of the scroll layout and OK button;
	 * showAccountsView and hideResultViews hide it again.
	 */
	public View noDepositLayout;
	public View checkRowsView;
	public View backRowView;
	public View frontRowView;
	public View amountRowView;
	public View toRowView;
	public MoneyControl amountControl;

	/**
	 * Copy of the registration container's account list, rebuilt by loadAccountList in
	 * onActivityCreated, handleResultIntent and the 1014 success case; after loading it is an
	 * empty list rather than null when nothing is available.
	 */
	public List<Account> accounts;
	public Button okButton;
	public NestedScrollView scrollLayout;
	public TextView destinationText;

	public ImageView toIcon;

	public TextView availableBalanceText;
	public TextView maxLimitText;
	public TextView amountText;
	public TextView frontLabel;
	public TextView backLabel;

	public ImageView frontImageView;
	public ImageView backImageView;
	/**
	 * -1 means no account is chosen, and validateDeposit rejects that; onActivityCreated,
	 * selectAccount, bindAccountView and the picker all overwrite it with a list position.
	 */
	public int selectedAccountIndex = -1;
	public View frontImageHolder;
	public View backImageHolder;

	/**
	 * Side (1001 front, 1002 back) requested by the last startImageCapture, kept so
	 * launchCameraCapture can still read it when it runs later from the permission callback.
	 */
	public int checkSide;

	public View frontRowErrorView;
	public View backRowErrorView;
	/**
	 * True once a back image has been captured; together with frontImageClicked and both error
	 * flags it decides canSubmitDeposit.
	 */
	public boolean backImageClicked;
	public boolean frontImageClicked;
	/**
	 * Both error flags start as true on a fresh screen and default to true on restore, so neither
	 * side counts as valid until a capture result clears its flag.
	 */
	public boolean frontHasError;
	public boolean backHasError;
	public boolean amountEntered;
	/**
	 * Set by getMaxDepositAmount when neither registration container supplies a maximum;
	 * validateAmount then leaves maxLimitText hidden.
	 */
	public boolean maxAmountUnavailable = false;

	public View limitReachedLayout;


	/**
	 * Both stroke colors are filled in onActivityCreated and used by setStrokeState: the small one
	 * for the unfocused amount row, the other, the branding accent, for the focused row.
	 */
	public int strokeColorSmall = 0;
	public int strokeColor = 0;
	/**
	 * Host activity, kept only when it implements DepositCallback; set in onAttach, cleared in
	 * onDetach, and notified after the 1014 request succeeds.
	 */
	public DepositCallback depositCallback;
	public BrandingTheme brandingTheme;
	/**
	 * True when a capture came back with no image for that side; saved and restored with the
	 * instance state.
	 */
	public boolean frontCleared;
	public boolean backCleared;
	/**
	 * Built by openConfirmation for the confirmation screen; saved to and restored from the
	 * instance state as a Bundle.
	 */
	public ConfirmationViewModel successViewModel;
	/**
	 * Set by showCaptureViews; showAccountsView checks it so capture views are set up only once.
	 */
	public boolean accountsLoaded = false;

	/**
	 * Created in bindViews; cleanUp sends it an empty message that clears both thumbnail
	 * backgrounds.
	 */
	public Handler depositHandler;

	/**
	 * Type of the request in flight, or -1 when none. onRequestSuccess, onRequestCompleted,
	 * handleRequestError and validateDeposit all branch on it, and because it is static every
	 * instance sees the same value.
	 */
	public static int pendingRequestType;
	/**
	 * Chosen account's identifier, name and masked display number, filled by selectAccount and
	 * sent with each request or shown on the confirmation screen; only clearSelectedAccount resets
	 * them.
	 */
	public static String selectedAccountId;
	public static String selectedAccountNickname;
	public static String selectedAccountDisplayNumber;
	public static String rdcAccountValue;
	/**
	 * Warning messages and codes form two parallel lists taken from the image-process container;
	 * buildWarningMessages walks them in step.
	 */
	public static List<String> warningMessages;
	public static List<String> warningCodes;
	/**
	 * Set by onPause and cleared by onResume; onRequestCompleted and showFailureDialog defer their
	 * work while it is true.
	 */
	public static boolean isPaused = false;

	/**
	 * Message of the first warning whose code matches errorcode300111; when set, showPendingDialog
	 * shows dialog 108, which offers this amount.
	 */
	public static String recognizedAmount;
	/**
	 * Bulleted warning text built by buildWarningMessages and shown in dialog 1000 and in the
	 * shared warning views of dialog 108.
	 */
	public static String amountMismatchMessage;
	/**
	 * Comma-joined warning text, passed to the review screen as KEY_SOFT_ERRORS for one side only.
	 */
	public static String softErrorMessage;

	/**
	 * Server error text per side, taken from an error container by handleFrontError or
	 * handleBackError; passed to the review screen and used by validateDeposit when no capture
	 * error is present.
	 */
	public static String frontServerError;
	public static String backServerError;
	public static String maxDepositAmount;

	/**
	 * Per-side errors returned by the capture screen under KEY_VERTIFY_ERRORS; validateDeposit
	 * shows their mStrUserErrorMessage.
	 */
	public static VertifyHardErrors frontVertifyErrors;
	public static VertifyHardErrors backVertifyErrors;

	/**
	 * Set when the 1016 request succeeds (on an OK status, or on any success outside Vertify) or
	 * when handleFrontError runs; submitCheckImages uses it to choose sendRequest over
	 * postRequest, and handleResultIntent reads it for unprocessed front images.
	 */
	public static boolean frontImageAccepted;
	/**
	 * Set by onRequestFailed and cleared after a successful capture or submission;
	 * onRequestCompleted passes false to finishRequest for a 1016 request while it is set.
	 */
	public static boolean retryAfterFailure;

	/**
	 * -1 when nothing is pending, 1001 for a deferred completion, 1002 for a deferred failure
	 * dialog whose message and button are kept in the next two fields.
	 */
	public static int pendingResumeAction;
	public static int pendingResumeArg;
	public static String pendingResumeMessage;

	/**
	 * Message shown by dialog 1001, set by the amount and account row handlers just before they
	 * show that dialog.
	 */
	public static String dialogMessage;

	public static String toBulletLine(String message) {
		return "\u2022 " + message + "\n";
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.depositCallback = null;
	}

	/**
	 * Request code 4 matches the camera permission request made in startImageCapture.
	 */
	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
			case 4:
				// Clearing the in-progress flag first lets a later startImageCapture ask for the
				// permission again.
				PermissionUtils.setRequestInProgress(false);

				// Received permission result for Camera permission.
				if (PermissionUtils.isGranted(grantResults)) {
					// Camera permission has been granted, start the capture
					launchCameraCapture();
				} else {
					PermissionUtils
							.showExplanationDialog(getActivity(),
									R.string.camera_permission_explanation_title,
									R.string.error_camera_permission_denied);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		isPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		isPaused = false;

		// Replays what was deferred while paused, calling the base versions directly so they are
		// not deferred a second time, then marks nothing as pending.
		switch (pendingResumeAction) {
			case 1001:
				super.onRequestCompleted();
				pendingResumeAction = -1;
				break;
			case 1002:
				super.showFailureDialog(pendingResumeMessage, pendingResumeArg);
				pendingResumeAction = -1;
				break;
		}

		// The amount may have changed while paused, so the check rows are re-evaluated.
		updateOkButtonVisibility();
	}

	public void reloadAccounts() {
		hideResultViews();
		requestRegistration(false);
	}

	@Override
	public void onRequestCompleted() {
		// While paused only the marker is recorded; onResume later calls the base
		// onRequestCompleted.
		if (isPaused) {
			pendingResumeAction = 1001;
		} else {
			pendingResumeAction = -1;
			// After a failed and retried 1016 request finishRequest gets false, and a 1017 request
			// also gets false; any other type gets true, for example 1016 with retryAfterFailure
			// false.
			if (pendingRequestType == 1016 && retryAfterFailure) {
				super.finishRequest(false);
			} else {
				super.finishRequest(pendingRequestType != 1017);
			}
		}
	}

	@Override
	public void showFailureDialog(String message, int negativeButton) {
		// While paused the message and button are kept for onResume; once shown, both the pending
		// action and the pending request type are reset to -1.
		if (isPaused) {
			pendingResumeMessage = message;
			pendingResumeArg = negativeButton;
			pendingResumeAction = 1002;
		} else {
			super.showFailureDialog(message, negativeButton);
			pendingResumeAction = -1;
			pendingRequestType = -1;
		}
	}

	@Override
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// The back key ends the RDC session only when accounts have loaded, and the event is still
		// passed on to the base handler either way.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (accounts != null && !accounts.isEmpty()) {
				endRdcSession();
			}
		}

		return super.handleKeyDown(keyCode, event);
	}

	@Override
	public void handleBackPressed() {
		// Same rule as handleKeyDown: the session is ended only when there is at least one
		// account.
		if (accounts != null && !accounts.isEmpty()) {
			endRdcSession();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a canceled capture launched with request code 10003 is handled here, and only
		// outside Vertify mode, by MiSnapHelper.
		if (requestCode == 10003 && resultCode == Activity.RESULT_CANCELED) {
			// The capture was canceled.
			if (!BankingFragmentBase.isVertify()) {
				MiSnapHelper.onCaptureCanceled(data);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.ensenta_modern_ui_check_deposit_layout, container, false);

		brandingTheme = MUIBrandingManager.INSTANCE.getBranding(MUIBrandingManager.PreferredTheme.LIGHT);
		// The layout's background must be a LayerDrawable whose background_rounded_corners layer
		// is a GradientDrawable, or these casts throw.
		LinearLayout layoutRoundedCorners = rootView.findViewById(R.id.ensenta_modern_ui_check_layout);
		LayerDrawable backgroundLayer = (LayerDrawable) layoutRoundedCorners.getBackground();
		// mutate() gives this view its own drawable state, so setting the branding color does not
		// change other views sharing that drawable.
		GradientDrawable roundedCornerBackground = (GradientDrawable) backgroundLayer.getDrawable(backgroundLayer.findIndexByLayerId(R.id.background_rounded_corners)).mutate();
		roundedCornerBackground.setColor(brandingTheme.getBackgroundColors().getPrimary());

		return this.rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Static state is reset only on a fresh start; a restore keeps server errors, warnings and
		// the pending request type.
		if (savedInstanceState == null) {
			resetStaticState();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Hosts that do not implement DepositCallback leave the field null.
		if (activity instanceof DepositCallback) {
			depositCallback = (DepositCallback) activity;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setSelectedTab(0);

		// Views must be bound before the amount control, the accounts and the listeners are used
		// below.
		bindViews();

		amountControl.clearFocus();

		// Accounts are loaded before findSelectedAccountIndex searches them for the saved account
		// identifier.
		accounts = loadAccountList();

		strokeColorSmall = ContextCompat.getColor(requireContext(), R.color.ensenta_modern_ui_deposit_shadow);
		strokeColor = brandingTheme.getAccentColors().getMain();

		if (savedInstanceState == null) {
			frontImageClicked = false;
			backImageClicked = false;
			// Both sides start as errored so neither counts as valid until a capture clears its
			// flag; canSubmitDeposit stays false until then.
			frontHasError = true;
			backHasError = true;
			amountEntered = false;
			dialogMessage = null;
			selectedAccountIndex = findSelectedAccountIndex(accounts);

			if (amountControl != null) {
				amountControl.resetAmount();
			}

			frontCleared = false;
			backCleared = false;
			successViewModel = null;

		} else {
			backImageClicked = savedInstanceState.getBoolean("KEY_BACK_IMAGE_CLICKED", false);
			frontImageClicked = savedInstanceState.getBoolean("KEY_FRONT_IMAGE_CLICKED", false);
			frontHasError = savedInstanceState.getBoolean("KEY_FRONT_HAS_ERROR", true);
			backHasError = savedInstanceState.getBoolean("KEY_BACK_HAS_ERROR", true);
			amountEntered = savedInstanceState.getBoolean("KEY_AMOUNT_ENTERED", false);

			// getInt returns 0 when the key is missing, so a restore without this key selects the
			// first account.
			selectedAccountIndex = savedInstanceState.getInt("ITEM_SELECTED");

			frontCleared = savedInstanceState.getBoolean("KEY_FRONT_IS_CLEARED", false);
			backCleared = savedInstanceState.getBoolean("KEY_BACK_IS_CLEARED", false);
			Bundle successBundle = savedInstanceState.getBundle("KEY_SUCCESS_VIEW_MODEL");
			if (successBundle != null) {
				successViewModel = new ConfirmationViewModel(successBundle);
			} else {
				successViewModel = null;
			}
		}

		String rdcbase64String = null;
		String rdcDecodeString = null;
		Bundle argument = getArguments();
		// An RDC error passed in as a Base64 argument is decoded and shown in the no-data panel;
		// the early return skips showCaptureViews, so no listeners are attached.
		if (argument != null) {
			rdcbase64String = argument.getString("KEY_RDC_ERROR");
			if (StringUtils.isNotEmpty(rdcbase64String)) {
				rdcDecodeString = decodeBase64(rdcbase64String);
				showNoDataMessage(rdcDecodeString);
				return;
			}
		}

		// With no accounts the no-data panel is shown instead of the capture form.
		if (this.accounts.size() == 0) {
			showNoDataMessage(Utils.getStringResource(R.string.no_account_found));
		} else {
			showCaptureViews();
		}
	}


	@Override
	public Dialog createDialog(final int id) {

		// Any progress dialog is dismissed first so it does not stay behind the new dialog.
		dismissProgressDialog();
		Context ctx = requireContext();

		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		TextView titleTextView;
		switch (id) {

			case 1001:
				builder = new AlertDialog.Builder(ctx);
				builder
						.setMessage(dialogMessage)
						.setTitle(Utils.getStringResource(R.string.AlertTitle_Need_to))
						.setPositiveButton(R.string.AlertButton_NotChange, (dialog1, whichButton) -> {
							dismissProgressDialog();
						}).setNegativeButton(R.string.AlertButton_StartOver, (dialog12, whichButton) -> {
							dismissProgressDialog();
							startOver();
						});

				dialog = builder.create();

				break;

			case 1000:
				int icon = R.drawable.icon_dialog_alert;
				builder = new AlertDialog.Builder(ctx);
				// Neither dialog 1000 nor dialog 108 can be canceled, so the user has to pick one
				// of the buttons that prepareDialog wires up.
				View v1 = LayoutInflater.from(ctx).inflate(R.layout.ensenta_modern_ui_rdc_almost_there_dialog_layout, null);
				GradientDrawable roundedCornerBackground = (GradientDrawable) v1.getBackground();

				if (roundedCornerBackground != null) {
					roundedCornerBackground.setColor(brandingTheme.getBackgroundColors().getPrimary());
				}

				titleTextView = new TextView(ctx);
				titleTextView.setTextColor(brandingTheme.getTextColors().getPrimary());
				titleTextView.setTypeface(brandingTheme.getTitleFont().getTypeface(400));
				titleTextView.setTextSize(24);
				titleTextView.setGravity(Gravity.LEFT);
				titleTextView.setPadding(32, 32, 32, 0);
				titleTextView.setText(Utils.getStringResource(R.string.RDC_Almost_there));

				builder.setCustomTitle(titleTextView);

				builder.setView(v1)
						.setCustomTitle(titleTextView)
						.setIcon(icon).setCancelable(false);

				dialog = builder.create();
				break;

			case 108:
				builder = new AlertDialog.Builder(ctx);
				View v = LayoutInflater.from(ctx).inflate(R.layout.ensenta_modern_ui_rdc_dialog, null);
				GradientDrawable drawable = (GradientDrawable) v.getBackground();
				if (drawable != null) {
					drawable.setColor(brandingTheme.getBackgroundColors().getPrimary());
				}

				builder.setView(v).setCancelable(false);

				titleTextView = new TextView(ctx);
				titleTextView.setTextColor(brandingTheme.getTextColors().getPrimary());
				titleTextView.setTypeface(brandingTheme.getTitleFont().getTypeface(400));
				titleTextView.setTextSize(24);
				titleTextView.setGravity(Gravity.LEFT);
				titleTextView.setPadding(32, 32, 32, 0);
				titleTextView.setText(Utils.getStringResource(R.string.mfa_alert_title_oops));
				builder.setCustomTitle(titleTextView);
				dialog = builder.create();
				break;
		}

		// A null dialog here means the id is not one of this screen's, so the base class builds
		// it.
		if (dialog != null) {
			return dialog;
		} else {
			return super.createDialog(id);
		}
	}

	@Override
	public void prepareDialog(int id, final Dialog dialog) {
		switch (id) {

			case 108:
				TextView igTerms = (TextView) dialog.findViewById(R.id.Txt_warning);
				igTerms.setTextColor(brandingTheme.getTextColors().getPrimary());
				igTerms.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
				igTerms.setText(Utils.getStringResource(R.string.rdc_amount_mismatch));

				Button btnFromPicture = (Button) dialog.findViewById(R.id.btn_fromPicture);
				btnFromPicture.setTypeface(brandingTheme.getBodyFont().getTypeface(500));
				btnFromPicture.setTextColor(brandingTheme.getAccentColors().getMain());
				// The button label shows the recognized amount formatted as currency, and the next
				// button shows the entered amount in the same way.
				btnFromPicture.setText(Utils.getFormattedString(R.string.btn_fromPicture, Utils.formatCurrency(recognizedAmount)));
				btnFromPicture.setOnClickListener(v12 -> {

					// Both reads of recognizedAmount happen before submitCheckImages clears it, so
					// the control and the resubmission use the same amount.
					dismissProgressDialog();
					amountControl.setAmount(recognizedAmount);
					submitCheckImages(recognizedAmount);
					setDoEvaluation(true);
				});

				Button btnFromEntered = (Button) dialog.findViewById(R.id.btn_fromEntered);
				btnFromEntered.setTypeface(brandingTheme.getBodyFont().getTypeface(500));
				btnFromEntered.setTextColor(brandingTheme.getAccentColors().getMain());
				btnFromEntered.setText(Utils.getFormattedString(R.string.btn_fromEntered, Utils.formatCurrency(getAmountText())));
				btnFromEntered.setOnClickListener(v1 -> {
					// Keeping the entered amount moves on to dialog 1000 when other warnings
					// remain; with no amountMismatchMessage nothing further is shown.
					dismissProgressDialog();
					showWarningDialog();
				});

				Button btnEnterAmount = (Button) dialog.findViewById(R.id.btn_enterAmount);
				btnEnterAmount.setTypeface(brandingTheme.getBodyFont().getTypeface(500));
				btnEnterAmount.setTextColor(brandingTheme.getAccentColors().getMain());
				btnEnterAmount.setOnClickListener(v4 -> {
					dismissProgressDialog();
					// Resets the amount to 0.00 and performs a click, which the amount control
					// forwards to the amount row so editing starts.
					amountControl.setAmount("0.00");
					amountControl.performClick();
				});

				// falls through to the warning views shared with dialog 1000
			case 1000:
				TextView txtCanSee = (TextView) dialog.findViewById(R.id.Txt_can_see);
				if (txtCanSee != null) {
					txtCanSee.setTextColor(brandingTheme.getTextColors().getPrimary());
					txtCanSee.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
					txtCanSee.setText(Utils.getStringResource(R.string.RDC_can_you_read));

					TextView txtComponents = (TextView) dialog.findViewById(R.id.Txt_components);
					txtComponents.setTextColor(brandingTheme.getTextColors().getPrimary());
					txtComponents.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
					txtComponents.setText(amountMismatchMessage);
				}
				Button btnLook = (Button) dialog.findViewById(R.id.Btn_look);
				if (btnLook != null) {
					btnLook.setText(Utils.getStringResource(R.string.Look_at));
					btnLook.setTypeface(brandingTheme.getBodyFont().getTypeface(500));
					btnLook.setTextColor(brandingTheme.getAccentColors().getMain());

					btnLook.setOnClickListener(v3 -> {
						dismissProgressDialog();
						// Opens the review screen for the back when the image-process container
						// says to show the back image, otherwise for the front, passing that
						// side's error state.
						RDCImageProcessDataContainer imageProcessContainer = getImageProcessContainer();

						if (imageProcessContainer != null && imageProcessContainer.shouldShowBackImage()) {
							openReviewScreen(1002, backHasError, backVertifyErrors);
						} else {
							openReviewScreen(1001, frontHasError, frontVertifyErrors);
						}

					});
				}

				break;
		}

		super.prepareDialog(id, dialog);
	}

	@Override
	public void handleResultIntent(Intent data) {
		super.handleResultIntent(data);

		int checkSide = data.getIntExtra("KEY_CHECK_SIDE", 1001);
		// The account list and the back state are refreshed before the side is handled;
		// clearMissingBackImage resets the back flags whenever no back bitmap exists.
		accounts = loadAccountList();
		this.clearMissingBackImage();
		Bitmap image = getCheckImage(checkSide);
		if (image != null) {
			boolean imageProcessed = data.getBooleanExtra("KEY_IMAGE_PROCESSED", true);

			if (checkSide == 1001) {
				frontCleared = false;
				frontHasError = data.getBooleanExtra("KEY_CHECK_ERROR", false);
				// A processed front image asks for evaluation on the next request and drops the
				// earlier front server error.
				if (imageProcessed) {
					setDoEvaluation(true);
					frontServerError = null;
				}

				// A clean front is taken when it was processed or has not been accepted yet; in
				// Vertify mode it is submitted at once with the current amount. For example, no
				// error, unprocessed and already accepted takes the else branch and reads the
				// errors from the intent.
				if (!frontHasError && (imageProcessed || !frontImageAccepted)) {

					recognizedAmount = null;
					if (BankingFragmentBase.isVertify()) {
						this.submitCheckImages(getAmountText());
					}
					retryAfterFailure = false;
					frontVertifyErrors = null;
				} else {
					frontVertifyErrors = (VertifyHardErrors) data.getSerializableExtra("KEY_VERTIFY_ERRORS");
				}

				frontImageClicked = true;
				showFrontImageState();

				//makes sure that the back imageView is displayed correctly when we navigate to this fragment,
				if (backImageClicked) {
					showBackImageState();
				}
			} else {
				backCleared = false;
				// A processed back image asks for both upload and evaluation on the next request
				// and drops the earlier back server error.
				if (imageProcessed) {
					setDoUpload(true);
					setDoEvaluation(true);
					backServerError = null;
				}
				backHasError = data.getBooleanExtra("KEY_CHECK_ERROR", false);
				if (backHasError) {
					backVertifyErrors = (VertifyHardErrors) data.getSerializableExtra("KEY_VERTIFY_ERRORS");
				} else {
					backVertifyErrors = null;
				}
				backImageClicked = true;
				showBackImageState();
			}
		} else {
			// no image for this side: mark it cleared and show the empty capture row
			if (checkSide == 1001) {
				frontCleared = true;
				frontRowView.setVisibility(View.VISIBLE);
				frontImageHolder.setVisibility(View.VISIBLE);
				frontImageHolder.setBackground(null);
				frontImageHolder.setBackgroundColor(Color.TRANSPARENT);
				frontImageView.setVisibility(View.VISIBLE);
				frontRowErrorView.setVisibility(View.GONE);
				frontImageClicked = false;
				frontHasError = false;

			} else {
				backCleared = true;
				backRowView.setVisibility(View.VISIBLE);
				backImageHolder.setVisibility(View.VISIBLE);
				backImageHolder.setBackground(null);
				backImageHolder.setBackgroundColor(Color.TRANSPARENT);
				backImageView.setVisibility(View.VISIBLE);
				backRowErrorView.setVisibility(View.GONE);
				backImageClicked = false;
				backHasError = false;
			}

			// With a side missing, canSubmitDeposit would be false anyway, so OK is disabled
			// directly.
			okButton.setEnabled(false);
		}
	}

	@Override
	public void onHandlerMessage(Message msg) {
		// arg2 1073 means the account details have arrived, so the confirmation screen opens
		// without calling the base handler.
		if (msg.arg2 == 1073) {
			dismissProgressDialog();
			openConfirmation(getImageProcessContainer());
		} else {

			// For arg1 2008 the error container stored under arg2 is routed by its error type. A
			// FRONT error with no front image returns early and also skips the base handler.
			if (msg.arg1 == 2008) {
				ErrorDataContainer container = SessionManager.getInstance().getErrorContainer(msg.arg2);
				if (container != null) {
					String statusMessage = container.getErrorType();
					if ("FRONT".equalsIgnoreCase(statusMessage)) {
						if (!this.frontImageClicked) {
							return;
						}
						handleFrontError(container);
					} else if ("BACK".equalsIgnoreCase(statusMessage)) {
						handleBackError(container);

					} else if ("BOTH".equalsIgnoreCase(statusMessage)) {
						handleFrontError(container);
						handleBackError(container);
					}
				}
			}

			super.onHandlerMessage(msg);
		}
	}

	@Override
	public void onRequestSuccess() {

		switch (pendingRequestType) {
			case 1002:
				// A 1002 success reloads the registration with failure dialogs turned on.
				this.requestRegistration(true);
				break;
			case 1073:
				this.openConfirmation(getImageProcessContainer());
				break;
			case 1016:

				// Warnings are stored and the pending dialog shown before the status decides
				// whether the front counts as accepted.
				storeWarnings(getImageProcessContainer());
				String imageProcessStatus = this.getImageProcessContainer().getRegisterStatus();
				showPendingDialog();
				frontServerError = null;

				if ("OK".equalsIgnoreCase(imageProcessStatus) || !BankingFragmentBase.isVertify()) {
					frontImageAccepted = true;
				}

				pendingRequestType = -1;

				// Outside Vertify mode a front submission chains straight into the back
				// submission; in Vertify mode the user submits the back with the OK button
				// instead.
				if (!BankingFragmentBase.isVertify()) {
					retryAfterFailure = false;
					submitDeposit(false);
				}
				break;


			case 1017:
				storeWarnings(getImageProcessContainer());
				// With no warnings, or in Vertify mode, an accepted deposit clears the history
				// cache, refreshes account details and fetches them; that fetch sets type 1073,
				// whose success opens the confirmation.
				if (BankingFragmentBase.isVertify() || warningMessages == null || warningMessages.isEmpty()) {
					if (isDepositAccepted()) {
						recordTransactionHistory();
						pendingRequestType = -1;
						Utils.refreshAccountDetails();
						this.fetchAccountDetails();
						return;
					}

					// A deposit that is not accepted and has no warnings to show gets a generic
					// server error alert.
					showAlert(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
				} else {
					showPendingDialog();
				}
				backServerError = null;

				break;

			case 1014:
				// A 1014 success reloads accounts; an ERROR registration status shows its decoded
				// XHTML text, and an empty list shows the no-account message.
				this.accounts = loadAccountList();
				RDCAcceptRegistrationDataContainer container = (RDCAcceptRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
				if ("ERROR".equalsIgnoreCase(container.getRegistrationStatus())) {
					showNoDataMessage(decodeBase64(container.getXHTML()));
				} else if (accounts.isEmpty()) {
					showNoDataMessage(Utils.getStringResource(R.string.no_account_found));
				} else {
					showAccountsView();
				}
				// The host is notified after every 1014 success, whatever the registration status.
				this.depositCallback.onDepositRefreshed();
				break;

			default:
				pendingRequestType = -1;
				break;
		}
	}

	@Override
	public void onCloseScreen() {
		cleanUp();
		clearSelectedAccount();
		super.onCloseScreen();
	}

	@Override
	public void cleanUp() {
		// The handler's message is handled later on its looper and clears both thumbnail
		// backgrounds; the cleanup calls below run at once.
		Handler handler = this.depositHandler;
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		super.cleanUp();
		clearImages();
		clearImageData();
		resetStaticState();
	}

	@Override
	public boolean onRequestFailed() {
		// Evaluation and upload are both requested on the retry, retryAfterFailure changes how
		// onRequestCompleted finishes, and the error is routed to the side it concerns.
		setDoEvaluation(true);
		setDoUpload(true);
		retryAfterFailure = true;
		handleRequestError();
		return true;
	}

	/**
	 * Every message, whatever its content, clears both thumbnail backgrounds.
	 */
	public final class DepositHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			CheckDepositFragment.this.frontImageHolder.setBackground(null);
			CheckDepositFragment.this.backImageHolder.setBackground(null);
		}
	}

	/**
	 * Marks the back image as failed and shows its error row.
	 *
	 * @param container the error data container, may be null
	 */
	public final void handleBackError(ErrorDataContainer container) {
		backHasError = true;
		if (container != null) {
			// A null container keeps the previous back server error text.
			backServerError = container.getErrorMessage();
		}
		updateErrorRows(1002);
	}

	/**
	 * Marks the front image as failed and shows its error row.
	 *
	 * @param container the error data container, may be null
	 */
	public final void handleFrontError(ErrorDataContainer container) {
		frontHasError = true;
		// Marking the front accepted makes the next submitCheckImages use sendRequest instead of
		// postRequest.
		frontImageAccepted = true;
		if (container != null) {
			frontServerError = container.getErrorMessage();
		}
		updateErrorRows(1001);
	}

	public final void handleRequestError() {
		// The error container is looked up by the pending request type; a 1016 failure is always
		// treated as a front error, even when that container is null.
		ErrorDataContainer container = SessionManager.getInstance().getErrorContainer(pendingRequestType);
		if (pendingRequestType == 1016) {
			handleFrontError(container);
		} else if (container != null) {
			String statusMessage = container.getErrorType();
			if (statusMessage != null) {
				if (statusMessage.equalsIgnoreCase("FRONT")) {
					handleFrontError(container);
				} else if (statusMessage.equalsIgnoreCase("BACK")) {
					handleBackError(container);
				} else if (statusMessage.equalsIgnoreCase("BOTH")) {
					handleFrontError(container);
					handleBackError(container);
				}
			} else if ("30033".equalsIgnoreCase(container.getErrorCode())) {
				amountControl.resetAmount();
			}
		}
	}


	/**
	 * Shows or hides the check rows from the amount, despite the method name. An entered amount
	 * such as "12.50" shows the check and front rows; no amount hides them only when no front
	 * image exists, and a zero amount changes nothing.
	 */
	public final void updateOkButtonVisibility() {
		String amountText = getAmountText().trim().replaceAll("\\s", "");

		if (!amountEntered || TextUtils.isEmpty(amountText)) {
			if (!frontImageClicked) {
				checkRowsView.setVisibility(View.GONE);
				frontRowView.setVisibility(View.INVISIBLE);
			}
		} else {
			// After whitespace is removed the amount string must parse as a float, or parseFloat
			// throws.
			if (Float.parseFloat(amountText) > 0) {
				checkRowsView.setVisibility(View.VISIBLE);
				frontRowView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns true when the amount exceeds maxDepositAmount, which the caller resets to 0.00. For
	 * example, a maximum of "5000" and "6000.00" shows a toast and returns true; "0.00" clears
	 * amountEntered and returns false. maxDepositAmount must already be set by showMaxAmount.
	 */
	public final boolean validateAmount(String amountText) {
		float maxAmount = Float.parseFloat(maxDepositAmount.trim());
		float currentAmount = TextUtils.isEmpty(amountText) ? 0f :
				Float.parseFloat(amountText.trim().replaceAll("\\s", ""));
		boolean shouldClearAmount = false;

		if (maxAmount < currentAmount) {
			Toast toast = Toast.makeText(this.getHostActivity(), Utils.getStringResource(R.string.RDC_exceed_max_amount), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			// Hides the front row after an over-limit amount unless a front image already exists.
			if (!frontImageClicked) {
				frontRowView.setVisibility(View.GONE);
			}

			shouldClearAmount = true;
		} else {
			this.amountControl.setError(null);
			if (currentAmount > 0) {
				amountEntered = true;

			} else {
				amountEntered = false;
			}
		}

		if (maxLimitText != null && !maxAmountUnavailable) {
			maxLimitText.setVisibility(View.VISIBLE);
		}
		return shouldClearAmount;
	}

	/**
	 * After each edit the rows are refreshed and the cleaned amount validated. Setting 0.00 after
	 * an over-limit amount fires this watcher once more; that pass is within the limit and clears
	 * amountEntered.
	 */
	public final TextWatcher createAmountWatcher() {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateOkButtonVisibility();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString();
				String amountText = Utils.cleanAmount(input);
				if (CheckDepositFragment.this.validateAmount(amountText)) {
					CheckDepositFragment.this.amountControl.setAmount("0.00");
				}
			}
		};
	}

	/**
	 * Shows the error row for side 1001 or 1002 from its error flag; any other value changes
	 * nothing.
	 */
	public final void updateErrorRows(int checkSide) {
		switch (checkSide) {
			case 1001:
				if (frontHasError) {
					frontRowErrorView.setVisibility(View.VISIBLE);
				} else {
					frontRowErrorView.setVisibility(View.GONE);
				}
				break;
			case 1002:
				if (backHasError) {
					backRowErrorView.setVisibility(View.VISIBLE);
				} else {
					backRowErrorView.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * Both sides must be captured and neither may carry an error flag.
	 */
	public final boolean canSubmitDeposit() {
		return frontImageClicked && backImageClicked
				&& !frontHasError && !backHasError;
	}

	/**
	 * Called after a 1014 success with a non-empty list. It re-shows the form, selects the saved
	 * account or the first one, binds it and refreshes the maximum.
	 */
	public final void showAccountsView() {
		if (!accountsLoaded) {
			showCaptureViews();
		}
		noDepositLayout.setVisibility(View.GONE);
		okButton.setVisibility(View.VISIBLE);
		scrollLayout.setVisibility(View.VISIBLE);

		int selectedIndex = findSelectedAccountIndex(accounts);
		selectAccount(selectedIndex);
		bindAccountView(accounts.get(selectedIndex), selectedIndex);
		showMaxAmount();
	}

	/**
	 * When the deposit limit is reached the form is replaced by the limit panel and no listeners
	 * are attached; accountsLoaded becomes true either way.
	 */
	public final void showCaptureViews() {
		boolean limitReached = CaptureRules.isDepositLimitReached();

		if (limitReached) {
			okButton.setVisibility(View.GONE);
			scrollLayout.setVisibility(View.GONE);
			limitReachedLayout.setVisibility(View.VISIBLE);
		} else {
			this.setupListeners();
		}
		accountsLoaded = true;
	}



	/**
	 * Replaces the form with the no-data panel, hiding its first line and putting the message in
	 * the second.
	 */
	public final void showNoDataMessage(String message) {
		okButton.setVisibility(View.GONE);
		scrollLayout.setVisibility(View.GONE);

		TextView noDataLine1 = (TextView) findView(R.id.no_data_line_1);
		TextView noDataLine2 = (TextView) findView(R.id.no_data_line_2);

		noDataLine1.setVisibility(View.GONE);
		noDataLine2.setText(message);

		noDepositLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Decodes with Base64.DEFAULT and reads the bytes as UTF-8; Android's Base64.decode throws
	 * IllegalArgumentException on malformed input.
	 */
	public final String decodeBase64(String encoded) {
		byte[] data = Base64.decode(encoded, Base64.DEFAULT);
		String rdcDecodeString = new String(data, StandardCharsets.UTF_8);
		return rdcDecodeString;
	}

	/**
	 * Stores the maximum in the static field that validateAmount and validateDeposit parse, then
	 * shows it formatted as currency.
	 */
	public final void showMaxAmount() {

		String maxAmount = getMaxDepositAmount();

		maxDepositAmount = maxAmount;
		String maxAmountText = Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_maximum_amount,
				Utils.formatCurrency(maxAmount));
		maxLimitText.setText(maxAmountText);
	}

	/**
	 * Fills the "to" row: the top line shows the account name, and the middle line and balance
	 * text depend on the category. For any category not listed, the middle line stays hidden and
	 * the balance line keeps its previous text.
	 */
	public final void bindAccountView(Account account, final int position) {

		TextView topLine = (TextView) findView(R.id.check_deposit_top_line);
		topLine.setTextColor(brandingTheme.getTextColors().getPrimary());
		topLine.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
		TextView middleLine = (TextView) findView(R.id.check_deposit_middle_line);
		middleLine.setTextColor(brandingTheme.getTextColors().getSecondary());
		middleLine.setTypeface(brandingTheme.getBodyFont().getTypeface(400));

		String accountCategory = account.getCategory();
		String nextPayment = account.getNextPayment();
		String currentBalance = account.getBalance();
		String availableBalance = account.getAvailableBalance();
		String lastState = account.getLastStateMentBal();
		String sDueDate = account.getDueDate();
		String strOwnershipType = account.getOwnershipType();

		topLine.setText(account.getName());

		middleLine.setVisibility(View.GONE);
		// A deposit account shows its available balance, falling back to the current balance when
		// none is given; a joint deposit also names the primary holder.
		if ("DEPOSIT".equalsIgnoreCase(accountCategory)) {

			if (Account.AccountOwnershipEnum.JOINT.toString().equals(strOwnershipType)) {
				middleLine.setVisibility(View.GONE);
				String primaryMemberName = account.getPrimaryHolderName();
				String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();
				// The holder line uses the name plus the member number when there is one, the
				// number alone when the name is empty, and stays hidden when both are empty.
				if (!TextUtils.isEmpty(primaryMemberName)) {
					middleLine.setVisibility(View.VISIBLE);
					middleLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder,
							String.format("%s %s", primaryMemberName, !TextUtils.isEmpty(primaryMemberNumber) ? primaryMemberNumber : "")));
				} else {
					if (!TextUtils.isEmpty(primaryMemberNumber)) {
						middleLine.setVisibility(View.VISIBLE);
						middleLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder,
								String.format("%s", primaryMemberNumber)));
					}
				}
			}
			String balanceStringAmount = TextUtils.isEmpty(availableBalance) ? currentBalance : availableBalance;

			availableBalanceText.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance,
					Utils.formatCurrency(balanceStringAmount)));

		} else if ("LOAN".equalsIgnoreCase(accountCategory) && account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
			if (!TextUtils.isEmpty(sDueDate)) {
				middleLine.setVisibility(View.VISIBLE);
				middleLine.setText(Utils.getFormattedString(R.string.due_prefix,
						DateFormatter.convert(sDueDate, "yyyy-MM-dd", "MMM d")));
			}

			String balanceStringAmount = TextUtils.isEmpty(nextPayment) ? currentBalance : nextPayment;
			availableBalanceText.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance,
					Utils.formatCurrency(balanceStringAmount)));

		} else if ("LOAN".equalsIgnoreCase(accountCategory) && account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {

			if (!TextUtils.isEmpty(nextPayment) && !TextUtils.isEmpty(lastState)) {

				middleLine.setVisibility(View.VISIBLE);
				middleLine.setText(String.format(getString(R.string.Tranfer_min_due_of_message), nextPayment, lastState));

			} else if (TextUtils.isEmpty(nextPayment)) {

				middleLine.setVisibility(View.VISIBLE);
				middleLine.setText(String.format(getString(R.string.Tranfer_stmt_bal_message), lastState));

			} else if (TextUtils.isEmpty(lastState)) {
				middleLine.setVisibility(View.VISIBLE);
				middleLine.setText(String.format(getString(R.string.Tranfer_min_due_message), nextPayment));
			}

			availableBalanceText.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance,
					Utils.formatCurrency(currentBalance)));

		} else if ("INVESTMENT".equalsIgnoreCase(accountCategory)) {

			if (Account.AccountOwnershipEnum.JOINT.toString().equals(strOwnershipType)) {
				middleLine.setVisibility(View.GONE);
				String primaryMemberName = account.getPrimaryHolderName();
				String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();
				if (!TextUtils.isEmpty(primaryMemberName)) {
					middleLine.setVisibility(View.VISIBLE);
					middleLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder,
							String.format("%s %s", primaryMemberName, !TextUtils.isEmpty(primaryMemberNumber) ? primaryMemberNumber : "")));
				} else {
					if (!TextUtils.isEmpty(primaryMemberNumber)) {
						middleLine.setVisibility(View.VISIBLE);
						middleLine.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_primary_holder,
								String.format("%s", primaryMemberNumber)));
					}
				}
			}
			availableBalanceText.setText(Utils.getFormattedString(R.string.ensenta_modern_ui_deposit_available_balance,
					Utils.formatCurrency(currentBalance)));

		} else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(accountCategory)) {

			middleLine.setVisibility(View.GONE);
			availableBalanceText.setText(getString(R.string.Transfer_linked));

		}

		selectedAccountIndex = position;

	}

	/**
	 * Copies the account at this position into the static fields that requests read. The name
	 * falls back to the description, and the display number is masked. The FDIC disclosure for the
	 * account type is applied to the page, and the position must be valid for the list.
	 */
	public final void selectAccount(int position) {
		Account account = accounts.get(position);
		selectedAccountId = account.getAcctIdentifier();
		selectedAccountNickname = account.getName();

		if (TextUtils.isEmpty(selectedAccountNickname)) {
			selectedAccountNickname = account.getDescription();
		}
		selectedAccountDisplayNumber = account.getDisplayAccNumber();

		selectedAccountDisplayNumber = Utils.maskAccountNumber(selectedAccountDisplayNumber);
		rdcAccountValue = account.getRDCAccountValue();
		FdicUtils.applyPageDisclosure(rootView, FdicPages.RDC, account.getAccountType());
		selectedAccountIndex = position;
	}

	public final void clearSelectedAccount() {
		selectedAccountId = null;
		selectedAccountNickname = null;
		selectedAccountDisplayNumber = null;
		rdcAccountValue = null;
	}

	/**
	 * A clean back image opens the review screen; a missing or errored one starts a new capture.
	 */
	public final void onBackRowAction() {
		if (backImageClicked && !backHasError) {
			openReviewScreen(1002, backHasError, backVertifyErrors);
		} else {
			startImageCapture(1002);
		}
	}

	/**
	 * Same rule for the front: review a clean image, otherwise capture again.
	 */
	public final void onFrontRowAction() {
		if (frontImageClicked && !frontHasError) {
			openReviewScreen(1001, frontHasError, frontVertifyErrors);
		} else {
			startImageCapture(1001);
		}
	}


	/**
	 * Records the registration request type before sending so onRequestSuccess can dispatch on it.
	 */
	public final void requestRegistration(boolean showFailureDialog) {
		BaseInfoObj info = new RDCRegistrationInfoObj();
		pendingRequestType = info.getRequestType();
		this.sendRequest(info);
	}

	public final void openConfirmation(RDCImageProcessDataContainer processDataContainer) {
		// The view model is built from the current account and amount first; cleanUp then clears
		// images and static state before the confirmation activity starts and this screen closes.
		successViewModel = new ConfirmationViewModel(processDataContainer, selectedAccountNickname, selectedAccountDisplayNumber, getAmountText());
		Intent intent = new Intent(getHostActivity(), CheckDepositConfirmationActivity.class);
		intent.putExtra("KEY_CONFIRMATION_DATA", successViewModel.toBundle());
		cleanUp();
		startActivity(intent);
		closeScreen();
	}

	public final RDCImageProcessDataContainer getImageProcessContainer() {
		return (RDCImageProcessDataContainer) SessionManager.getInstance().getDataContainer(RDCImageProcessDataContainer.class.getName());
	}

	/**
	 * Opens the review screen for one side with its error state and capture errors.
	 * KEY_IMAGE_PROCESSED always carries frontImageClicked, whichever side is reviewed.
	 */
	public final void openReviewScreen(int checkSide, boolean hasError, VertifyHardErrors vertifyHardErrors) {
		Intent intent = new Intent(this.getHostActivity(), ReviewSnapActivity.class);
		intent.putExtra("KEY_CHECK_SIDE", checkSide);
		intent.putExtra("KEY_IMAGE_PROCESSED", this.frontImageClicked);
		intent.putExtra("KEY_CHECK_ERROR", hasError);
		intent.putExtra("KEY_VERTIFY_ERRORS", vertifyHardErrors);

		// Soft errors go to only one side: the front when the container does not ask to show the
		// back image, the back when it does.
		if (softErrorMessage != null) {
			RDCImageProcessDataContainer imageProcessContainer = getImageProcessContainer();
			boolean isMoreThanOne = imageProcessContainer != null && imageProcessContainer.shouldShowBackImage();

			if (checkSide == 1001 && !isMoreThanOne) {
				intent.putExtra("KEY_SOFT_ERRORS", softErrorMessage);
			} else if (checkSide == 1002 && isMoreThanOne) {
				intent.putExtra("KEY_SOFT_ERRORS", softErrorMessage);
			}
		}

		if (checkSide == 1001 && frontServerError != null) {
			intent.putExtra("KEY_SERVER_ERRORS", frontServerError);
		} else if (checkSide == 1002 && backServerError != null) {
			intent.putExtra("KEY_SERVER_ERRORS", backServerError);
		}

		this.startActivity(intent);
	}

	/**
	 * Layer 1 of the view's background must be a GradientDrawable. Focused gets the wider stroke
	 * in the accent color, unfocused the thin stroke in the shadow color, and the amount label
	 * takes the same color.
	 */
	public final void setStrokeState(View viewToAlter, boolean primary) {
		LayerDrawable layerDrawable = (LayerDrawable) viewToAlter.getBackground();
		GradientDrawable rectShape = null;

		if (layerDrawable != null) {
			rectShape = (GradientDrawable) layerDrawable.getDrawable(1);
		}

		if (primary) {
			if (rectShape != null) {
				rectShape.setStroke(getResources().getDimensionPixelSize(R.dimen.ensenta_modern_ui_details_list_view_rounded_corner_shadow_width), strokeColor);
			}
			if (amountText != null) {
				amountText.setTextColor(strokeColor);
			}
		} else {
			if (rectShape != null) {
				rectShape.setStroke(getResources().getDimensionPixelSize(R.dimen.ensenta_modern_ui_details_list_view_rounded_corner_shadow_width_small), strokeColorSmall);
			}
			if (amountText != null) {
				amountText.setTextColor(strokeColorSmall);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("KEY_BACK_IMAGE_CLICKED", backImageClicked);
		outState.putBoolean("KEY_FRONT_IMAGE_CLICKED", frontImageClicked);
		outState.putBoolean("KEY_FRONT_HAS_ERROR", frontHasError);
		outState.putBoolean("KEY_BACK_HAS_ERROR", backHasError);
		outState.putBoolean("KEY_AMOUNT_ENTERED", amountEntered);
		outState.putInt("ITEM_SELECTED", selectedAccountIndex);
		outState.putBoolean("KEY_FRONT_IS_CLEARED", frontCleared);
		outState.putBoolean("KEY_BACK_IS_CLEARED", backCleared);
		if (successViewModel != null) {
			outState.putBundle("KEY_SUCCESS_VIEW_MODEL", successViewModel.toBundle());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Must run before any method that touches these views; it also creates the handler that
	 * cleanUp signals.
	 */
	public final void bindViews() {

		checkRowsView = findView(R.id.check_deposit_check_rows);
		backRowView = findView(R.id.check_deposit_back_row);
		frontRowView = findView(R.id.check_deposit_front_row);
		amountRowView = findView(R.id.check_deposit_amount_row);

		availableBalanceText = (TextView) findView(R.id.check_deposit_available_balance);
		amountText = (TextView) findView(R.id.check_deposit_amount);
		toRowView = findView(R.id.check_deposit_to_row);
		destinationText = (TextView) findView(R.id.check_deposit_destination_text);
		frontLabel = (TextView) findView(R.id.check_deposit_front_label);
		backLabel = (TextView) findView(R.id.check_deposit_back_label);
		toIcon = (ImageView) findView(R.id.check_deposit_to_icon);
		amountControl = (MoneyControl) findView(R.id.check_deposit_amount_ctrl);
		maxLimitText = (TextView) findView(R.id.check_deposit_max_limit);
		okButton = (Button) findView(R.id.check_deposit_ok_button);
		frontImageHolder = findView(R.id.check_deposit_front_image_holder);
		backImageHolder = findView(R.id.check_deposit_back_image_holder);
		frontImageView = (ImageView) findView(R.id.check_deposit_front_image);
		backImageView = (ImageView) findView(R.id.check_deposit_back_image);
		frontRowErrorView = findView(R.id.check_deposit_front_row_error);
		backRowErrorView = findView(R.id.check_deposit_back_row_error);
		scrollLayout = (NestedScrollView) findView(R.id.check_deposit_scroll_layout);
		limitReachedLayout = findView(R.id.rdc_deposit_limit_reached_id);
		noDepositLayout = findView(R.id.no_deposit_layout);

		depositHandler = new DepositHandler();
	}

	/**
	 * Wires the form after accounts load: check rows start hidden, and amount and account changes
	 * are guarded in Vertify mode. Saved image states are restored and branding is applied to
	 * every label.
	 */
	public final void setupListeners() {

		checkRowsView.setVisibility(View.GONE);
		frontRowView.setVisibility(View.GONE);
		backRowView.setVisibility(View.GONE);

		updateOkButtonVisibility();

		this.amountControl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager) requireActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				// The amount row's stroke follows focus, and the keyboard is hidden when focus
				// leaves.
				CheckDepositFragment.this.setStrokeState(amountRowView, hasFocus);
				if (!hasFocus) {
					imm.hideSoftInputFromWindow(CheckDepositFragment.this.amountControl.getWindowToken(), 0);
				}


			}
		});

		this.amountControl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done on the keyboard hides it, clears focus and resets the stroke; other actions
				// return false so the default handling runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) requireActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(CheckDepositFragment.this.amountControl.getWindowToken(), 0);
					if (CheckDepositFragment.this.amountRowView != null) {
						CheckDepositFragment.this.amountRowView.clearFocus();
					}
					CheckDepositFragment.this.setStrokeState(amountRowView, false);

					return true;
				}
				return false;
			}
		});

		this.amountRowView.setOnClickListener(v -> {
			// In Vertify mode, once any image is captured, changing the amount goes through the
			// start-over dialog 1001 instead of editing.
			if (isVertify() && (frontImageClicked || backImageClicked)) {
				dialogMessage = Utils.getStringResource(R.string.AlertMessage_ChangeAmount);
				showDialogById(1001);
				return;
			}

			// An empty amount is seeded with 0.00 before the control takes focus and the keyboard
			// opens.
			if (TextUtils.isEmpty(getAmountText())) {
				amountControl.setAmount("0.00");
			}
			amountControl.requestFocus();

			InputMethodManager imm = (InputMethodManager) requireActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(amountControl, 0);
			updateOkButtonVisibility();
		});

		amountControl.setOnClickListener(v -> {
			// Clicks on the control are forwarded to the row so both share the Vertify guard.
			amountRowView.performClick();
		});

		scrollLayout.setOnTouchListener((view, event) -> {
			view.performClick();
			updateOkButtonVisibility();
			// Returning false lets the scroll view keep handling the touch after the rows are
			// refreshed.
			return false;
		});

		this.toRowView.setOnClickListener(v -> {
			// Changing the account follows the same Vertify rule as changing the amount.
			if (isVertify() && (frontImageClicked || backImageClicked)) {
				dialogMessage = Utils.getStringResource(R.string.AlertMessage_ChangeAccount);
				showDialogById(1001);
				return;
			}

			CheckDepositFragment.this.showAccountPicker();
			updateOkButtonVisibility();
		});

		this.amountControl.addTextChangedListener(createAmountWatcher());

		// The watcher is attached before showMaxAmount runs, but it fires only on later text
		// changes, after maxDepositAmount is set.
		showMaxAmount();

		this.okButton.setOnClickListener(this::onDepositClicked);

		this.frontImageView.setColorFilter(this.brandingTheme.getAccentColors().getMain());
		this.backImageView.setColorFilter(this.brandingTheme.getAccentColors().getMain());

		this.backRowView.setOnClickListener(v -> {
			onBackRowAction();
		});

		this.frontRowView.setOnClickListener(v -> {
			onFrontRowAction();
		});

		// A restored or saved index is bound only when there is an account to bind.
		if (!accounts.isEmpty()) {
			selectAccount(selectedAccountIndex);
			bindAccountView(accounts.get(selectedAccountIndex), selectedAccountIndex);
		}

		// The back state is restored only together with the front, since the back row appears only
		// after a front capture.
		if (frontImageClicked) {
			showFrontImageState();
			if (backImageClicked) {
				showBackImageState();
			}
		}

		destinationText.setTextColor(brandingTheme.getTextColors().getSecondary());
		destinationText.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
		toIcon.setColorFilter(brandingTheme.getIconColors().getTint());
		availableBalanceText.setTextColor(brandingTheme.getTextColors().getSecondary());
		availableBalanceText.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
		amountText.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
		amountControl.setTextColor(brandingTheme.getTextColors().getPrimary());
		amountControl.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
		maxLimitText.setTextColor(brandingTheme.getTextColors().getSecondary());
		maxLimitText.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
		frontLabel.setTextColor(brandingTheme.getTextColors().getSecondary());
		frontLabel.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
		backLabel.setTextColor(brandingTheme.getTextColors().getSecondary());
		backLabel.setTypeface(brandingTheme.getBodyFont().getTypeface(400));

		// The OK button gets a plain rounded shape; updateSubmitButtonStyle adds the branded tint
		// only once submission is possible.
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(brandingTheme.getCornerRadius());
		this.okButton.setBackgroundDrawable(shape);
		updateSubmitButtonStyle();

		TextView textView = (TextView) findView(R.id.check_deposit_front_row_error_text);
		textView.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
		textView.setTextColor(brandingTheme.getTextColors().getPrimary());

		textView = (TextView) findView(R.id.check_deposit_back_row_error_text);
		textView.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
		textView.setTextColor(brandingTheme.getTextColors().getPrimary());

		textView = (TextView) findView(R.id.rdc_deposit_limit_reached_message_id);
		textView.setTypeface(brandingTheme.getBodyFont().getTypeface(400));
		textView.setTextColor(brandingTheme.getTextColors().getPrimary());
	}

	/**
	 * After validation, the flow outside Vertify shows dialog 102 and submits the front, and its
	 * success chains into the back. In Vertify mode the front was already sent on capture, so the
	 * back is submitted directly.
	 */
	private void onDepositClicked(View v) {
		if (validateDeposit()) {
			AnalyticsTracker.trackEvent(IfsAppEvent.RDC_DEPOSIT_CHECK);
			if (!isVertify()) {
				showDialogById(102);
				submitCheckImages(getAmountText());
			} else {
				submitDeposit(false);
			}
		}
	}

	/**
	 * Checks run in a fixed order and the first failure shows its alert and returns false. For
	 * example, a maximum of "2500" with "3000.00" shows the formatted limit. A front still
	 * processing (type 1016) is checked after front errors and before back errors.
	 */
	public final boolean validateDeposit() {
		if (selectedAccountIndex == -1) {
			showAlert(R.string.RDCAlertMessage_select_account, R.string.Dialog_Information_Title);
			return false;
		}
		float maxAmount = Float.parseFloat(maxDepositAmount.trim());
		float currentAmount = Float.parseFloat(getAmountText().trim().replaceAll("\\s", ""));

		if (currentAmount < TransferUtils.getMinimumAmount()) {
			showAlert(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
			return false;
		} else if (currentAmount > maxAmount) {
			showAlertMessage(Utils.getFormattedString(R.string.Invalid_max_ammount_filled, Utils.formatCurrency(maxDepositAmount)),
					R.string.Dialog_Information_Title);
			return false;
		} else if (!frontImageClicked || !backImageClicked) {
			showAlert(R.string.RDCAlertMessage_front_back_image, R.string.Dialog_Information_Title);
			return false;
		} else if (frontHasError) {
			// Capture-screen errors take priority over server errors; with neither, a generic
			// network message is shown.
			String errorMsg = frontVertifyErrors != null ? frontVertifyErrors.mStrUserErrorMessage : frontServerError;
			if (TextUtils.isEmpty(errorMsg)) {
				showAlert(R.string.RDCAlertMessage_network_error_front_image, R.string.Dialog_Information_Title);
			} else {
				showAlertMessage(errorMsg, R.string.AlertTitle_Error);
			}
			return false;
		} else if (pendingRequestType == 1016) {
			showAlert(R.string.RDCAlertMessage_front_processing, R.string.Dialog_Information_Title);
			return false;
		} else if (backHasError) {
			String errorMsg = backVertifyErrors != null ? backVertifyErrors.mStrUserErrorMessage : backServerError;
			if (TextUtils.isEmpty(errorMsg)) {
				showAlert(R.string.RDCAlertMessage_network_error_front_image, R.string.Dialog_Information_Title);
			} else {
				showAlertMessage(errorMsg, R.string.AlertTitle_Error);
			}
			return false;
		}

		return true;
	}

	public final String getAmountText() {
		return this.amountControl.getAmountString();
	}

	/**
	 * Capture needs a positive amount. The camera permission is requested with code 4 when missing
	 * and no request is running; otherwise capture starts at once.
	 */
	public final void startImageCapture(int checkSide) {

		this.checkSide = checkSide;

		String amountText = getAmountText().trim().replaceAll("\\s", "");

		float amount = !TextUtils.isEmpty(amountText) ? Float.parseFloat(amountText) : 0.0F;

		if (amount > 0) {

			if (!PermissionUtils.isRequestInProgress() && PermissionUtils.isPermissionMissing(requireActivity(), "android.permission.CAMERA")) {
				PermissionUtils.requestPermission(
						this,
						"android.permission.CAMERA",
						4);
			} else {
				launchCameraCapture();
			}
		} else {
			showAlert(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
		}
	}

	/**
	 * Opens CameraActivity in Vertify mode and MiSnapActivity otherwise, passing side, endorsement
	 * text and elapsed session time. The result comes back under request code 10003.
	 */
	public final void launchCameraCapture() {
		RDCConfiguration configuration = ConfigRegistry.get(RDCConfiguration.class);
		Class<?> captureActivity = isVertify() ? CameraActivity.class : MiSnapActivity.class;
		Intent intent = new Intent(getHostContext(), captureActivity);
		intent.putExtra("KEY_CHECK_SIDE", checkSide);
		intent.putExtra("KEY_ENDORSEMENT_MESSAGE", configuration.getEndorsementInstructions().getString());
		intent.putExtra("KEY_IS_VERTIFY", isVertify());
		intent.putExtra("KEY_TIMER_TIME_LAPSED", SessionTimer.getInstance().getElapsedTime());
		// Outside Vertify mode the image settings from registration are added when present, then
		// MiSnapHelper adds its own extras for this side.
		if (!isVertify()) {
			RDCRegistrationDataContainer registrationContainer = (RDCRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
			if (registrationContainer != null) {
				intent.putExtra("KEY_ENSENTA_COMPRESSION_QUALITY", registrationContainer.getCompressionQuality());
				intent.putExtra("KEY_ENSENTA_IMAGE_PIXEL_WIDTH", Integer.valueOf(registrationContainer.getImageMaxPixelWidth()));
				intent.putExtra("KEY_ENSENTA_IMAGE_FORMAT", registrationContainer.getImageFormat());
			}
			MiSnapHelper.prepareIntent(requireActivity(), intent, checkSide);
		}
		// Only back captures receive the check rectangle, as an int array of left, top, right and
		// bottom; requireNonNull throws when no RDC properties exist.
		if (checkSide == 1002) {
			RdcProperties rdcProperties = (RdcProperties) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
			Objects.requireNonNull(rdcProperties);
			Rect rect = rdcProperties.getCheckRect();
			intent.putExtra("KEY_RECT_CHECK", new int[]{rect.left, rect.top, rect.right, rect.bottom});
		}
		startActivityForResult(intent, 10003);
	}

	/**
	 * Sends the back image with the account, amount, evaluation and upload flags. With
	 * failedAfterRemote true it goes through postRequest with true, otherwise sendRequest; the
	 * type is recorded and warnings cleared afterwards.
	 */
	public final void submitDeposit(boolean failedAfterRemote) {
		RDCDepositCheckInfoObj info = new RDCDepositCheckInfoObj();
		info.setAccountId(selectedAccountId);
		info.setRDCAccountValue(rdcAccountValue);
		info.setAmount(getAmountText());
		info.setDoEvaluation(BankingFragmentBase.isDoEvaluation());
		info.setDoUpload(BankingFragmentBase.isDoUpload());
		info.setRDCSessionId(getRdcSessionId());
		info.setRDCAccountValue(rdcAccountValue);

		RdcProperties rdcProperties = (RdcProperties) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
		if (rdcProperties != null) {
			info.setImageGenerator(rdcProperties.getImageGenerator());
			info.setImageGeneratorVersion(rdcProperties.getImageGeneratorVersion());
		}

		attachImageData(info, 1002);

		if (failedAfterRemote) {
			this.postRequest(info, true);
		} else {
			this.sendRequest(info);
		}

		pendingRequestType = info.getRequestType();
		warningMessages = null;
	}

	/**
	 * Sends the front image and amount. sendRequest is used only when the front is captured and
	 * accepted, postRequest with true otherwise.
	 */
	public final void submitCheckImages(String amount) {

		RDCCheckInfoObj info = new RDCCheckInfoObj();
		RdcProperties rdcProperties = (RdcProperties) PropertyFactory.getProperty(PropertyFactory.PropertyType.RDC);
		info.setAccountId(selectedAccountId);
		info.setAmount(amount);
		info.setRDCSessionId(getRdcSessionId());
		info.setRDCAccountValue(rdcAccountValue);
		info.setIsVertify(BankingFragmentBase.isVertify());
		if (rdcProperties != null) {
			info.setImageGenerator(rdcProperties.getImageGenerator());
			info.setImageGeneratorVersion(rdcProperties.getImageGeneratorVersion());
		}

		this.attachImageData(info, 1001);
		if (frontImageClicked && frontImageAccepted) {
			this.sendRequest(info);

			recognizedAmount = null;
		} else {
			this.postRequest(info, true);
		}

		// The front error flag is cleared ahead of the reply; handleFrontError sets it again if
		// the request fails. Warnings and recognized amount are dropped so the reply's warnings
		// start fresh.
		frontHasError = false;
		pendingRequestType = info.getRequestType();

		recognizedAmount = null;
		warningMessages = null;
		frontVertifyErrors = null;
		amountMismatchMessage = null;
		softErrorMessage = null;
	}

	/**
	 * Dialog 108 takes priority when a recognized amount exists, otherwise dialog 1000 when
	 * warning text exists; with neither nothing is shown.
	 */
	public final void showPendingDialog() {
		if (recognizedAmount != null) {
			showDialogById(108);
		} else if (amountMismatchMessage != null) {
			showDialogById(1000);
		}
	}

	/**
	 * Shows the warning dialog only when there is warning text.
	 */
	public final void showWarningDialog() {
		if (amountMismatchMessage != null) {
			showDialogById(1000);
		}
	}


	/**
	 * Turns the stored warnings into dialog and review text. Evaluation and upload flags are
	 * cleared first, and codes and messages are walked in step, stopping at the shorter list.
	 */
	public final void buildWarningMessages() {
		setDoEvaluation(false);
		setDoUpload(false);
		int requiresExtraMessage = 0;

		Iterator<String> errorIter = warningCodes.iterator();
		Iterator<String> messageIter = warningMessages.iterator();
		String errCode;
		String message;
		List<String> part1 = new ArrayList<>();

		while (errorIter.hasNext() && messageIter.hasNext()) {
			errCode = errorIter.next();
			message = messageIter.next();
			// A warning with the errorcode30011 code is counted and its message dropped. One with
			// errorcode300111 is counted and supplies recognizedAmount if none is set yet, and
			// every other message is kept.
			if (errCode.equalsIgnoreCase(Utils.getStringResource(R.string.errorcode30011))) {
				requiresExtraMessage++;
				continue;
			}
			if (errCode.equalsIgnoreCase(Utils.getStringResource(R.string.errorcode300111))) {
				requiresExtraMessage++;
				if (recognizedAmount == null) {
					recognizedAmount = message;
				}
			} else {
				part1.add(message);
			}
		}

		// Exactly two counted warnings out of two means no other text, so the mismatch message is
		// cleared and softErrorMessage keeps its value. With one counted warning, the RDC_Amount
		// text is put first; for codes [errorcode30011, other] this gives two bullet lines.
		if (requiresExtraMessage == 2 && warningMessages.size() == 2) {
			amountMismatchMessage = null;
			return;
		} else {
			if (requiresExtraMessage == 1) {
				part1.add(0, Utils.getStringResource(R.string.RDC_Amount));
			}
			amountMismatchMessage = part1.stream()
					// filter out null
					.filter(Objects::nonNull)
					.map(warning -> toBulletLine(warning))
					.collect(Collectors.joining());

			softErrorMessage = part1.stream().filter(Objects::nonNull).collect(Collectors.joining(", "));
		}
	}

	/**
	 * The message list is stored even when null or empty; only a non-empty list fetches the codes
	 * and builds the dialog text.
	 */
	public final void storeWarnings(RDCImageProcessDataContainer container) {
		warningMessages = container.getWarningMessage();

		if (warningMessages == null || warningMessages.isEmpty()) {
			return;
		}

		warningCodes = container.getWarningCodes();
		this.buildWarningMessages();
	}

	/**
	 * Encodes one side's image into the request. Vertify mode compresses the bitmap as PNG,
	 * Base64-encodes it with NO_WRAP and adds the side's extra image when present. Otherwise the
	 * stored image bytes are encoded as they are.
	 */
	public final void attachImageData(RDCCheckInfoObj info, int checkSide) {

		Bitmap bitmap = getCheckImage(checkSide);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		if (BankingFragmentBase.isVertify()) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] data = bos.toByteArray();

			info.setImageData(new String(Base64.encode(data, Base64.NO_WRAP)));
			byte[] additionalImageData = null;
			if (checkSide == 1001) {
				additionalImageData = getFrontAdditionalImage();

			} else {
				additionalImageData = getBackAdditionalImage();
			}

			if(additionalImageData != null) {
				info.setAdditionalImageData(new String(Base64.encode(additionalImageData, Base64.NO_WRAP)));
			}

		} else {
			int len = getCheckImageBytes(checkSide).length;

			info.setImageData(new String(Base64.encode(getCheckImageBytes(checkSide), Base64.NO_WRAP)));
		}

		try {
			bos.close();

		} catch (IOException e) {

		}
	}

	/**
	 * Returns the position of the account saved in preferences, or 0 when nothing is saved or no
	 * account matches. 0 is also returned for an empty list, so callers check emptiness before
	 * indexing.
	 */
	public final int findSelectedAccountIndex(List<Account> accounts) {
		SharedPreferencesStore store = new SharedPreferencesStore(DeviceInfo.getPreferencesName());
		String savedAccountId = store.getString("KEY_SELECTED_ACCOUNT_ID");

		if (savedAccountId != null) {
			for (int i = 0; i < accounts.size(); i++) {
				Account account = accounts.get(i);
				account.getAcctIdentifier();
				if (account.getAcctIdentifier().equals(savedAccountId)) {
					return i;
				}
			}
		}

		return 0;
	}

	/**
	 * Resets the back state and shows the empty back placeholder whenever no back bitmap exists,
	 * whichever side the result was for.
	 */
	public final void clearMissingBackImage() {
		Bitmap image = getCheckImage(1002);
		if (image == null) {
			backImageClicked = false;
			backHasError = false;
			backCleared = false;
			backImageView.setVisibility(View.VISIBLE);
			backImageHolder.setBackground(null);
			backImageHolder.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * There is no else branch, so a style applied earlier stays when submission is no longer
	 * possible.
	 */
	public final void updateSubmitButtonStyle() {
		if (canSubmitDeposit()) {
			this.okButton.setTextColor(brandingTheme.getButtonTextColor());
			this.okButton.setTypeface(brandingTheme.getBodyFont().getTypeface(500));
			this.okButton.setBackgroundTintList(brandingTheme.getButtonTint());
		}
	}

	/**
	 * Replaces the back placeholder with the captured image as a rounded background, radius 30.
	 * Tapping it reviews or recaptures, and the error row and OK state are refreshed.
	 */
	public final void showBackImageState() {
		backImageHolder.setVisibility(View.VISIBLE);
		backImageView.setVisibility(View.GONE);
		backImageHolder.setOnClickListener(v -> {
			onBackImageClicked(v);
		});
		updateErrorRows(1002);

		BitmapDrawable backThumbnail = new BitmapDrawable(requireActivity().getResources(), getCheckImage(1002));
		setRoundedBackground(backImageHolder, backThumbnail, 30);

		okButton.setEnabled(canSubmitDeposit());
		updateSubmitButtonStyle();
	}

	/**
	 * Same as the back state, and it also reveals the back row, so a back capture becomes
	 * reachable only after a front one.
	 */
	public final void showFrontImageState() {
		frontImageHolder.setVisibility(View.VISIBLE);
		frontImageView.setVisibility(View.GONE);
		frontImageHolder.setOnClickListener(v -> {
			onFrontImageClicked(v);
		});
		updateErrorRows(1001);
		BitmapDrawable frontThumbnail = new BitmapDrawable(requireActivity().getResources(), getCheckImage(1001));
		setRoundedBackground(frontImageHolder, frontThumbnail, 30);

		backRowView.setVisibility(View.VISIBLE);
		okButton.setEnabled(canSubmitDeposit());
		updateSubmitButtonStyle();
	}

	private void onBackImageClicked(View v) {
		onBackRowAction();
	}

	private void onFrontImageClicked(View v) {
		String amountText = this.getAmountText().trim();
		// Only trimmed, not stripped of inner whitespace like the other parses, and parseFloat
		// throws on an empty or non-numeric string.
		if (Float.parseFloat(amountText) > 0) {
			onFrontRowAction();
		} else {
			this.showAlert(R.string.RDCAlertMessage_enter_amount, R.string.Dialog_Information_Title);
		}
	}

	/**
	 * Returns a new list copied from the registration container's account list, so later changes
	 * to it do not touch the container; an empty list if anything along the way is missing.
	 */
	public final ArrayList<Account> loadAccountList() {
		List<Account> tempList;
		RDCRegistrationDataContainer registrationDataContainer = (RDCRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());
		if (registrationDataContainer != null) {
			AccountDetailsDataContainer accountDetailsDataContainer = registrationDataContainer.getAccountDetailsDataContainer();
			if (accountDetailsDataContainer != null && (tempList = accountDetailsDataContainer.getList()) != null) {
				return new ArrayList<>(tempList);
			}
		}
		return new ArrayList<>();
	}


	public void setRoundedBackground(View view, BitmapDrawable bitmapDrawable, float cornerRadius) {
		Bitmap bitmap = this.roundBitmapCorners(bitmapDrawable.getBitmap(), cornerRadius);
		view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
	}

	/**
	 * Draws the source through a clamped BitmapShader into a new ARGB_8888 bitmap of the same
	 * size, as one rounded rectangle. Pixels outside the corners stay transparent; a radius of 30
	 * rounds each corner by 30 pixels.
	 */
	public final Bitmap roundBitmapCorners(Bitmap sentBitmap, float corner) {
		Bitmap bitmap = Bitmap.createBitmap(
				sentBitmap.getWidth(),
				sentBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		Shader shader = new BitmapShader(sentBitmap,
				Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);
		final RectF rectF = new RectF(0, 0,
				sentBitmap.getWidth(),
				sentBitmap.getHeight());
		canvas.drawRoundRect(rectF, corner, corner, paint);
		return bitmap;
	}

	/**
	 * Shows a bottom sheet listing the accounts with the current one marked.
	 */
	public final void showAccountPicker() {
		final String titleStr = getString(R.string.ensenta_modern_ui_select_account);

		BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialogTheme);
		View bottomSheetView = getLayoutInflater().inflate(R.layout.ensenta_modern_ui_transfer_popup_layout, null);

		// attach the custom view to the dialog
		dialog.setContentView(bottomSheetView);
		ListView dialogList = bottomSheetView.findViewById(R.id.list);
		TextView titleTextView = bottomSheetView.findViewById(R.id.title);
		titleTextView.setTextColor(brandingTheme.getTextColors().getPrimary());
		titleTextView.setTypeface(brandingTheme.getTypography().getHeadline().toTypeface());
		titleTextView.setText(titleStr);
		AccountSelectAdapter adapter = new AccountSelectAdapter(getActivity(), R.id.tr_acc_amount, accounts, false, dialog, selectedAccountIndex);
		dialogList.setAdapter(adapter);
		dialogList.setOnItemClickListener((parent, view, position, id) -> {
			// Tapping an item marks it and closes the sheet 200 ms later. The account from the
			// row's tag is selected and bound, and its id is saved so findSelectedAccountIndex
			// picks it next time.
			selectedAccountIndex = position;
			adapter.setSelectedPosition(position);

			// dismiss after a short delay
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(() -> {
				dialog.dismiss();
			}, 200);

			Account account = (Account) view.getTag();
			selectAccount(position);
			bindAccountView(account, (int) id);

			SharedPreferencesStore store = new SharedPreferencesStore(DeviceInfo.getPreferencesName());
			store.putString("KEY_SELECTED_ACCOUNT_ID", selectedAccountId);
		});

		// show the dialog
		dialog.show();
	}

	private void superShowDialogById(int dialogId) {
		super.showDialogById(dialogId);
	}

	/**
	 * Shown on a later pass of the view's message queue. superShowDialogById reaches the base
	 * implementation, since calling this override again would just post again.
	 */
	@Override
	public void showDialogById(final int dialogId) {
		CheckDepositFragment.this.rootView.post(() -> {
			CheckDepositFragment.this.superShowDialogById(dialogId);
		});
	}

	/**
	 * The deposit counts as accepted only for status ACCEPTED or HELD_FOR_REVIEW together with a
	 * non-blank confirmation number.
	 */
	public final boolean isDepositAccepted() {
		RDCImageProcessDataContainer processDataContainer = getImageProcessContainer();
		String depositStatus = processDataContainer.getDepositStatus();

		if ("ACCEPTED".equalsIgnoreCase(depositStatus)
				|| "HELD_FOR_REVIEW".equalsIgnoreCase(depositStatus)) {
			return !Utils.isBlank(processDataContainer.getConfirmationNumber());
		}

		return false;
	}

	/**
	 * Hides the form and the no-data panel while the registration reloads.
	 */
	public final void hideResultViews() {
		okButton.setVisibility(View.GONE);
		scrollLayout.setVisibility(View.GONE);
		noDepositLayout.setVisibility(View.GONE);
	}

	/**
	 * Clears the per-deposit static values and sets the pending markers to -1. The
	 * selected-account fields, warning lists, maxDepositAmount and isPaused are left as they are.
	 */
	public static void resetStaticState() {
		retryAfterFailure = false;
		amountMismatchMessage = null;
		softErrorMessage = null;
		recognizedAmount = null;
		frontVertifyErrors = null;
		backVertifyErrors = null;
		frontServerError = null;
		backServerError = null;
		frontImageAccepted = false;
		pendingResumeAction = -1;
		dialogMessage = null;
		pendingRequestType = -1;
	}

	/**
	 * Starts from the deposit_max_amount string resource and prefers the registration container's
	 * maximum, then the accept-registration container's. When neither gives a value it sets
	 * maxAmountUnavailable, which nothing here clears again.
	 */
	public final String getMaxDepositAmount() {
		String maxAmount = Utils.getStringResource(R.string.deposit_max_amount);

		RDCAcceptRegistrationDataContainer processDataContainer = (RDCRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCRegistrationDataContainer.class.getName());

		if (processDataContainer != null) {
			String registrationMaxAmount = processDataContainer.getMaxDepositAmount();

			if (TextUtils.isEmpty(registrationMaxAmount)) {
				RDCAcceptRegistrationDataContainer acceptContainer = (RDCAcceptRegistrationDataContainer) SessionManager.getInstance().getDataContainer(RDCAcceptRegistrationDataContainer.class.getName());
				if (acceptContainer != null && !TextUtils.isEmpty(acceptContainer.getMaxDepositAmount())) {
					maxAmount = acceptContainer.getMaxDepositAmount();
				} else {
					maxAmountUnavailable = true;
				}
			} else {
				maxAmount = registrationMaxAmount;
			}
		} else {
			maxAmountUnavailable = true;
		}

		return maxAmount;
	}

	@Override
	public void onAccountsSuccess(AccountsResponseModel accountsResponseModel) {
		if (accountsResponseModel != null) {
			Utils.populateAccountsContainer(accountsResponseModel);
			this.onRequestCompleted();
		}
	}

	@Override
	public void onAccountsFailure(ErrorResponse error) {
		showErrorResponse(error, " Epoxy error while retrieving Accounts for Check Deposit.");
	}

	/**
	 * Fetches account details through the accounts command when Epoxy is enabled, or through the
	 * 1073 request otherwise; both paths record 1073 as the pending type.
	 */
	public final void fetchAccountDetails() {
		if (Utils.isEpoxyEnabled()) {
			requestAccountInfoCommand();
		} else {
			requestAccountDetails(true);
		}
	}

	/**
	 * The cached transaction container is removed unless the deposit history shut-off switch is
	 * set.
	 */
	public final void recordTransactionHistory() {
		if (!ConfigRegistry.get(RDCConfiguration.class).getDepositHistory().isShutOffSwitch()) {
			SessionManager.getInstance().removeDataContainer(RDCTransactionDataContainer.class.getName());
		}
	}

	/**
	 * Builds the 1073 account-details request from the FIID resource and the session's customer
	 * id, and records the type before posting.
	 */
	public final void requestAccountDetails(boolean showFailureDialog) {
		AccountDetailsInfoObj infoObj = new AccountDetailsInfoObj();
		infoObj.setFIID(Utils.getStringResource(R.string.fiid));
		infoObj.setFICustomerId(SessionManager.getInstance().getSelectedAccountGuidForRdc());
		infoObj.setRequestType(1073);
		pendingRequestType = infoObj.getRequestType();
		this.postRequest(infoObj, showFailureDialog);
	}

	public final void requestAccountInfoCommand() {
		AccountsCommand command = new AccountsCommand(requireContext(), "true", true, true, true, this, false);
		pendingRequestType = 1073;
		this.executeCommand(command, R.string.Loading_Ret_AccInfo_Message, 1073);
	}

	/**
	 * Implemented by a host activity that wants to know when the 1014 request has succeeded.
	 */
	public interface DepositCallback {
		void onDepositRefreshed();
	}

}
