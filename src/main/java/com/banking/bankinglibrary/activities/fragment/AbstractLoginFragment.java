/*
 * Drives the login screens: it starts the login service, listens for the service's messages and
 * turns error types and codes into a password reset, an adaptive conversion, a message dialog, a
 * login restart or the parent's default handling. onBegin checks for a secure-login (MFA) status
 * and sends the user to one-time-code, confirm-id or add-channel screens, and an OK result from
 * the one-time-code screens restarts the login service. onLoginCompleted marks the user logged in
 * and either continues to post-login routing or asks the service for the customer. If the activity
 * is in the background, the static pendingAccountUpdate flag defers completion until onResume. The
 * static preLoginState is shared by every instance and is saved to and restored from the
 * instance-state bundle.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AdaptiveConversionActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.PasswordResetActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.components.AppRatingManager;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.epoxylogin.BiometricLoginFragment;
import com.banking.bankinglibrary.mfa.MFAAddOptionController;
import com.banking.bankinglibrary.mfa.MFAHelper;
import com.banking.bankinglibrary.mfa.MFAOptionsController;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.services.LoginService;
import com.banking.bankinglibrary.utils.AppLinkRouter;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.DisclosureHelper;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.BioCatchCommand;
import com.banking.core.models.response.BioCatchResponseModel;
import com.banking.core.models.response.ErrorResponse;

import biocatch.BioCatchInitializer;
import app.callbacks.MessageDispatchListener;
import app.configuration.FiConfigurations;
import initialization.AppInitializer;
import navigation.ActivityNavigator;
import app.session.SessionManager;

public abstract class AbstractLoginFragment extends HiltLoginBaseFragment implements MessageDispatchListener {

    /**
     * Static, so it is shared by every instance: set true before the password-reset and
     * adaptive-conversion screens, false in onLoginCompleted, and kept across recreation through
     * the IS_PRE_LOGIN_KEY bundle entry.
     */
    public static boolean preLoginState;
    /**
     * Captured once when the class is loaded, so every instance registers with SessionManager
     * under this same key, both in onCreate and in startLoginService.
     */
    public static final long launchTimeMillis = System.currentTimeMillis();
    /**
     * Set by onLoginCompleted when the activity is in the background; onResume clears it and
     * replays the completion.
     */
    public static boolean pendingAccountUpdate;

    /** Request code of the one-time code screens of the secure-login check. */
    private static final int OTP_MFA_REQUEST = 1;

    /**
     * Passed to AppLinkRouter.route in proceedAfterLogin along with the account-detail intent.
     */
    public ActivityNavigator appSettings;

    public SessionTimer settingsManager = SessionTimer.getInstance();

    public static void setPreLoginState(boolean state) {
        preLoginState = state;
    }

    /**
     * Target passed to AppLinkRouter in proceedAfterLogin; the SHOW_LOADING_DIALOG extra is set to
     * true for the account-detail screen.
     */
    private Intent createAccountDetailIntent() {
        final Intent accountDetailIntent = new Intent(hostActivity, AccountDetailActivity.class);
        accountDetailIntent.putExtra("SHOW_LOADING_DIALOG", true);
        return accountDetailIntent;
    }

    private void initBioCatch() {
        // requireContext throws IllegalStateException if the fragment is not attached, so this
        // must run while attached; it is called only from proceedAfterLogin.
        BioCatchInitializer.INSTANCE.initialize(requireContext(), new BioCatchCommand.Callback() {
            @Override
            public void onSuccess(BioCatchResponseModel model) {
            }

            @Override
            public void onFailure(ErrorResponse errorResponse) {
                errorResponse.getMessage();
            }
        });
    }

    /**
     * Get the prelogin state of the app
     */
    public static boolean isPreLoginState() {
        return preLoginState;
    }

    /**
     * Clears the current user id, stops the session timer and then logs out.
     */
    @Override
    public void logout() {
        // Null out the user ID since we are logging out of their session.
        SessionManager.getInstance().setUserId(null);

        // Stop the usage session timer.
        stopSessionTimer();

        super.logout();
    }

    @Override
    public void onSessionRefresh() {
        // The login service is restarted only when the current request type equals 1028; any
        // other value does nothing.
        if (SessionManager.getInstance().currentRequestType == LOGIN_REQUEST) {
            // Starts the service with an empty intent, so no extras such as KEY_GET_FI_CUSTOMER
            // are sent.
            startLoginService(new Intent());
        }
    }

    /**
     * A login the bank answers with a secure-login check to pass goes to the numbers on file, or
     * to adding one when there is none (the one-time code screens when the bank has them on); any
     * other login goes on.
     */
    @Override
    public void onBegin() {
        // The data container is looked up by class name; a null result means there is no
        // secure-login data, and the login goes on normally.
        MFADataContainer mfa = (MFADataContainer) SessionManager.getInstance().getDataContainer(MFADataContainer.class.getName());
        // The constant is the receiver of equalsIgnoreCase, so a null status is treated as not
        // required instead of throwing.
        if (mfa == null || !"SECONDARY_AUTHENTICATION_REQUIRED".equalsIgnoreCase(mfa.getMFAStatus())) {
            super.onBegin();
        } else if (FiConfigurations.getConfiguration(FISpecificConfiguration.class).isOtpMfaEnabled()) {
            // The request code routes the result back to onActivityResult; MFAHelper decides
            // whether the add-option controller is shown instead of the options controller.
            startActivityForResult(new Intent(hostActivity, MFAHelper.isAddOptionRequired()
                    ? MFAAddOptionController.class : MFAOptionsController.class), OTP_MFA_REQUEST);
        } else {
            // A null or empty number list counts as none on file; passing false keeps the host
            // activity open under the new screen.
            boolean numbersOnFile = mfa.getDisplayNumberList() != null && !mfa.getDisplayNumberList().isEmpty();
            launchIntentAndMaybeFinish(new Intent(hostActivity, numbersOnFile ? MFAConfirmIdActivity.class : MFAAddChannelActivity.class), false);
        }
    }

    /** The one-time code screens passed the secure-login check (RESULT_OK). */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the one-time-code request with RESULT_OK continues the login; cancellations and
        // other request codes go to the parent.
        if (requestCode == OTP_MFA_REQUEST && resultCode == Activity.RESULT_OK) {
            navigateAfterAccept();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The secure-login check passed: the login goes on, on the session's token. */
    public void navigateAfterAccept() {
        // Restarts the login service with an empty intent; the service runs again under the
        // listener registration that startLoginService renews.
        startLoginServiceDefault();
    }

    public void onBeforeLaunch() {
        // No-op by default; subclasses may prepare before an intent is launched.
    }

    public void popToStart() {
        popToIndex(0);
    }

    public Dialog createMessageDialog(final String message) {
        // The dialog is made non-cancelable below, so only the OK button closes it, and that
        // button hides the loading indicator.
        final AlertDialog.Builder aB = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));

        // Set up the buttons
        aB.setMessage(message).setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
                .setPositiveButton(R.string.AlertButton_OK, (d, i) -> onErrorOkClicked(d, i));

        Dialog dialog = aB.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Built for dialog id 113 by createDialog, which the back button requests: confirming logs
     * out, cancelling only hides the loading indicator.
     */
    public final Dialog createStartOverDialog() {
        final AlertDialog.Builder aB = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        aB.setMessage(Utils.getStringResource(R.string.mfa_start_over_msg))
                .setTitle(Utils.getStringResource(R.string.AlertTitle_Are_you))
                .setPositiveButton(R.string.mfa_start_over,
                        (d, i) -> onStartOverConfirmed(d, i))
                .setNegativeButton(R.string.ActionSheetButton_Cancel,
                        (d, i) -> onStartOverCancelled(d, i));
        return aB.create();
    }

    /*
    * These are the onClick listeners for the popup dialogs
    */
    private void onErrorOkClicked(DialogInterface dialog, int which) {
        hideLoading();
    }

    private void onStartOverConfirmed(DialogInterface dialog, int which) {
        // move back to login page after clicking the warning dialog
        logout();
    }

    private void onStartOverCancelled(DialogInterface dialog, int which) {
        hideLoading();
    }

    public void showDialogById(int id) {
        displayDialog(id);
    }

    public void startLoginServiceDefault() {
        startLoginService(new Intent());
    }

    // same as above, but with the possibility to add additional parameters to the intent
    public void startLoginService(Intent intent) {
        // Registering before the service starts makes sure its replies reach onServiceMessage;
        // setClass replaces any component already on the intent and keeps its extras.
        SessionManager.getInstance().addNetworkListener(launchTimeMillis, this);
        intent.setClass(getAppContext(), LoginService.class);
        startServiceIntent(intent);
    }

    public boolean isNoMfaErrorCode(ErrorDataContainer container) {
        // True only for a non-null container whose code, trimmed and compared case-insensitively,
        // equals the no-MFA resource string; null yields false.
        return container != null && null != container.getErrorCode() && container.getErrorCode().trim().equalsIgnoreCase(
                Utils.getStringResource(R.string.errorcode_nomfa));
    }

    public void launchIntent(Intent intent) {
        // launchIntent always finishes the activity, while launchIntentAndMaybeFinish lets the
        // caller choose; both pass errThrowOut false, so prepareIntent and onBeforeLaunch are
        // skipped.
        startIntentWithOptions(intent, true, false);
    }

    public void launchIntentAndMaybeFinish(Intent intent, boolean shouldFinish) {
        startIntentWithOptions(intent, shouldFinish, false);
    }

    @Override
    public boolean handleBackPressed() {
        // Back is always consumed (true) and always asks to start over through dialog 113 instead
        // of leaving the screen.
        displayDialog(113);
        return true;
    }

    public void startIntentWithOptions(Intent intent, boolean shouldFinish, boolean errThrowOut) {
        // prepareIntent runs only when errThrowOut is set, and onBeforeLaunch only when
        // shouldFinish is also set; the activity is finished only after startActivity, and
        // onIntentLaunched runs on every path.
        if (errThrowOut) {
            prepareIntent(intent);
            if (shouldFinish) {
                onBeforeLaunch();
            }
        }
        startActivity(intent);
        if (shouldFinish) {
            finishActivity();
        }
        onIntentLaunched();
    }

    @Override
    public void onServiceMessage(Message msg) {
        // The loading indicator is hidden for every message before it is dispatched, including
        // those passed to the parent.
        hideLoading();
        // arg1 selects the message kind: 2008 carries an error whose container is fetched by arg2,
        // and 2017 reports a finished logout.
        switch (msg.arg1) {
            case 2008:

                ErrorDataContainer errorContainer = SessionManager.getInstance().getErrorContainer(msg.arg2);
                // Missing containers or fields become an empty string so the string switch cannot
                // throw on null, and upper-casing makes "user_error" match the USER_ERROR label.
                String errType =
                        errorContainer == null || errorContainer.getErrorType() == null ? "" : errorContainer.getErrorType().toUpperCase();
                String errCode = errorContainer == null || errorContainer.getErrorCode() == null ? "" : errorContainer.getErrorCode().toUpperCase();

                switch (errType) {
                    case "USER_ERROR":
                        //check for user errors
                        if (errCode.equalsIgnoreCase(Utils.getStringResource(R.string.must_change_password_error))) {
                            // Password reset is prepared before the pre-login flag is set and the
                            // screen is launched, and the login activity stays open underneath.
                            prepareForPasswordReset();
                            setPreLoginState(true);
                            launchIntentAndMaybeFinish(new Intent(hostActivity, PasswordResetActivity.class),
                                                       false);
                        } else if (errCode.equalsIgnoreCase(Utils.getStringResource(R.string.legacy_user_error_code))) {
                            // Adaptive conversion happens only when a conversion URL exists;
                            // otherwise the server's message is shown, or the legacy resource text
                            // when it is absent.
                            if (null != Utils.getAdaptiveConversionUrl()) {
                                setPreLoginState(true);
                                launchIntentAndMaybeFinish(new Intent(hostActivity, AdaptiveConversionActivity.class),
                                                           false);
                            } else {
                                String message = (errorContainer != null && errorContainer.getErrorMessage() != null) ?
                                        errorContainer.getErrorMessage() :
                                        Utils.getStringResource(R.string.legacy_user_error_message);
                                Dialog dialog = createMessageDialog(message);
                                dialog.show();
                            }
                        } else if (errCode.equalsIgnoreCase(Utils.getStringResource(R.string.no_phone_destinations_error_code))) {
                            // This case always shows the fixed resource text and ignores any
                            // message from the server.
                            String message = Utils.getStringResource(R.string.no_phone_destinations_error_message);
                            Dialog dialog = createMessageDialog(message);
                            dialog.show();
                        } else {
                            // User errors with codes not matched above fall back to the parent's
                            // handling.
                            super.onServiceMessage(msg);
                        }
                        break;

                    case "APP_ERROR":
                        //check for app errors
                        if (errCode.equalsIgnoreCase(Utils.getStringResource(R.string.mfa_invalid_state_handle))) {
                            // An invalid state handle restarts the login instead of showing an
                            // error.
                            restartLogin();
                        } else {
                            super.onServiceMessage(msg);
                        }
                        break;

                    default:
                        super.onServiceMessage(msg);
                }
                break;
            case 2017:
                onLogoutCompleted();
                break;
            default:
                super.onServiceMessage(msg);
                break;
        }
    }

    @Override
    public Dialog createDialog(int id) {
        // Ids 113, 1005 and 1006 are built here, and any other id goes to the parent.
        if (id == 113) {
            return createStartOverDialog();
        } else if (id == 1005) {
            return createPasswordChangeDialog();
        } else if (id == 1006) {
            return createOneTimePasscodeDialog();
        } else {
            return super.createDialog(id);
        }

    }

    @Override
    public boolean shouldHandleError(ErrorDataContainer errorDataContainer) {
        // Always false, whatever container is passed.
        return false;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * every message hides the loading indicator, and its contents are ignored.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoading();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager.getInstance().addNetworkListener(launchTimeMillis, this);

        // A missing key reads as false, so a bundle without it resets the shared flag.
        if (savedInstanceState != null) {
            // restore the pre-login state from the saved instance state
            preLoginState = savedInstanceState.getBoolean("IS_PRE_LOGIN_KEY");
        }
    }

    // Hides the loading indicator on the main thread via the message handler.
    public final void sendRefreshMessage() {
        messageHandler.sendEmptyMessage(0);
    }


    @Override
    public void proceedAfterLogin() {
        // App initialization and BioCatch run before any post-login navigation, and the cast
        // requires the app context to be an Application.
        final Application application = (Application) getAppContext();
        AppInitializer.init(application);
        initBioCatch();

        // Without an accepted disclosure in multi-account mode, the method returns early, so it
        // skips routing, the activity finish and the refresh message.
        if (SessionManager.getInstance().isMultiAccountMode() && !Utils.hasAcceptedDisclosure()) {
            showDisclosureScreen();
            return;
        }
        // Post-login conditions take priority over account-detail routing, and routing happens
        // only while the fragment has an activity.
        if (DisclosureHelper.shouldShowPostLoginConditions()) {
            startActivity(new Intent(Utils.getAppContext(), PostLoginConditionsActivity.class));
        } else if (this.getActivity() != null) {
            AppLinkRouter.route(appSettings, this.getActivity(), createAccountDetailIntent(), false, false, false, true);
        }
        // LoginFragment and BiometricLoginFragment keep their activity, and every other subclass
        // finishes it after navigating.
        if (!(this instanceof LoginFragment) && !(this instanceof BiometricLoginFragment)) {
            finishActivity();
        }
        // Posts the hide-loading message through messageHandler instead of calling hideLoading
        // directly.
        sendRefreshMessage();
    }

    /**
     * Runs a login completion that was deferred while the activity was in the background.
     */
    @Override
    public void onResume()
    {
        if (pendingAccountUpdate) {
            // The flag is cleared before the replay, so onLoginCompleted can set it again if the
            // activity goes to the background once more.
            pendingAccountUpdate = false;
            onLoginCompleted();
        }

        PreferenceUtils.putInt("currentSelectedMenuId", R.drawable.icon_log);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the shared static flag so that onCreate can restore it after recreation.
        outState.putBoolean("IS_PRE_LOGIN_KEY", preLoginState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Continues after a successful login; deferred until onResume when the activity is in the background.
     */
    @Override
    public void onLoginCompleted() {
        // The login completion is deferred here and replayed by onResume.
        if (isActivityInBackground()) {
            pendingAccountUpdate = true;
            return;
        }

        FISpecificConfiguration fiSpecificConfiguration = FiConfigurations.getConfiguration(FISpecificConfiguration.class);

        // A significant event is recorded for app ratings only when the configuration enables
        // ratings.
        if (fiSpecificConfiguration.getAppRatings().isEnabled()) {
            AppRatingManager.getInstance(getAppContext()).recordSignificantEvent();
        }

        BaseFragment.setLoggedIn(true);

        setPreLoginState(false);

        // Multi-account mode continues straight to post-login routing; otherwise updateAcc is
        // reset and the service is asked for the customer through the KEY_GET_FI_CUSTOMER extra.
        if (SessionManager.getInstance().isMultiAccountMode()) {
            proceedAfterLogin();
        } else {
            PreferenceUtils.putBoolean("updateAcc", false);
            final Intent intent = new Intent();
            intent.putExtra("KEY_GET_FI_CUSTOMER", true);
            intent.setClass(getAppContext(), LoginService.class);
            startServiceIntent(intent);
        }
        // Runs in both branches, after the routing or the service start.
        onBeforeLaunch();
    }



}
