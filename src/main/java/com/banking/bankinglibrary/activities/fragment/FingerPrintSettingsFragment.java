/*
 * A settings screen with one switch that turns biometric login on or off for the app. A tap on the
 * switch goes to a click listener. Depending on whether a user session exists, the switch's new
 * state and whether fingerprint was the current login method, it starts enrollment, resets the
 * stored login settings directly, or shows one of the numbered dialogs built in onCreateDialog.
 * Enrollment runs in FingerprintLoginManager, which reports back through onStatus; that callback
 * drives the progress dialog, the status text inside the enrollment view and the switch. The
 * fields dialogOpen, dialogMessage, enrollmentState and promptEnable are saved in
 * onSaveInstanceState and read back in onActivityCreated, so an interrupted enrollment is started
 * again. onActivityCreated binds fingerPrintSwitch, which the listener, the dialogs and
 * syncSwitchWithState all dereference, so it must run before any of them.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import tracking.AnalyticsTracker;
import app.configuration.FiConfigurations;
import app.fingerprint.ConfigKeys;
import app.fingerprint.FingerprintLoginManager;
import app.fingerprint.FingerprintResult;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.materialswitch.MaterialSwitch;

/**
 * Implements StatusListener because startEnrollment passes this fragment to
 * FingerprintLoginManager.enroll as the listener, so enrollment progress comes back through
 * onStatus.
 */
public class FingerPrintSettingsFragment extends BaseFragment implements FingerprintLoginManager.StatusListener {
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog, one create method per id. The
     * progress id 102 used by setProgressVisible is not in this set, so it falls through to the
     * superclass.
     */
    private final int requestRememberDevice = 8001;
    private final int requestLoginToEnable = 8002;
    private final int requestEnrollmentError = 8003;
    private final int requestLogout = 8005;
    private final int requestDeviceUnsupported = 8006;
    private final int requestDisableAll = 8007;
    private final int requestSettings = 8008;
    private final int requestEnroll = 8009;
    private MaterialSwitch fingerPrintSwitch;
    /**
     * Becomes true once enrollment was requested by the fingerprint_prompt_enable intent extra. It
     * is saved across recreation so the same extra does not trigger enrollment a second time.
     */
    private boolean promptEnable = false;
    /**
     * Bundle keys used by onSaveInstanceState and read back with the same names in
     * onActivityCreated.
     */
    private final String keyDialogOpen = "KEY_FP_DIALOG_OPEN";
    private final String keyDialogMessage = "KEY_FP_DIALOG_MESSAGE";
    private final String keyEnrollmentState = "KEY_FP_ENROLLMENT_STATE";
    private final String keyPromptEnable = "KEY_FP_PROMPT_ENABLE";
    /**
     * Enroll dialog built by startEnrollment; onDestroy dismisses it if it is still showing.
     */
    private Dialog dialog;
    /**
     * Content view of the most recently built enroll or settings dialog. showStatusMessage looks
     * up its message view here, so a dialog must have been built before a status is shown.
     */
    private View enrollmentView;
    /**
     * Set when the enroll dialog is built. Cleared by its cancel button, by enrollment success,
     * and by enrollment or system errors; a true value after recreation restarts enrollment.
     */
    private boolean dialogOpen = false;
    /**
     * Last text shown by showStatusMessage, kept so it can be shown again after recreation.
     */
    private String dialogMessage = "";
    /**
     * Name of the last FingerprintResult state received in onStatus, compared against
     * AUTHENTICATION_PARTIAL_SUCCESS when the message is shown again.
     */
    private String enrollmentState = "";

    /**
     * Delegates to the inherited static isUserLoggedIn; the click listener and syncSwitchWithState
     * branch on it.
     */
    private static boolean isLoggedIn() {
        return isUserLoggedIn();
    }

    public FingerPrintSettingsFragment() {
        // NOOP
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the returned root is attached by the caller rather than
        // here.
        rootView = getThemedInflater(inflater).inflate(R.layout.fingerprint_settings_layout, null);

        // Tints the switch track with the branding colour before the view is returned.
        int switchTrackColor = BrandingColors.getSwitchColor();
        Utils.tintSwitchTrack(findViewById(R.id.fingerprint_switch), switchTrackColor);

        return rootView;

    }

    /**
     * The switch has already toggled when this runs, so isChecked reports the state the user just
     * chose, not the previous one.
     */
    private final View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // not logged in: ask to log in first, or show the disable-all dialog
            if (!isLoggedIn()) {
                // Turning it on without a session cannot enroll, so the user is sent to log in
                // first.
                if (fingerPrintSwitch.isChecked()) {
                    showDialog(requestLoginToEnable);
                } else {
                    Utils.logMessage("FingerPrintSettingsFragment", "Not logged in but mFingerPrintSwitch is checked..");
                    showDialog(requestDisableAll);
                }
            } else {
                // user is logged in
                if (fingerPrintSwitch.isChecked()) {
                    startEnrollment();
                } else {
                    // Login mode stored in preferences; the value fingerprint_login means the
                    // current session was opened with fingerprint.
                    String loginMethod = PreferenceUtils.getString(ConfigKeys.loginModeKey());
                    // fingerprint was not used for the current login: reset it without a dialog
                    if (FingerprintLoginManager.getInstance().matchesDeviceId() && !"fingerprint_login".equals(loginMethod)) {
                        FingerprintLoginManager.getInstance().resetLoginSettings();
                        // Re-reads the stored preference so the switch shows the state after the
                        // reset.
                        syncSwitchWithState();
                    } else if (FingerprintLoginManager.getInstance().matchesDeviceId() && "fingerprint_login".equals(loginMethod)) {
                        // fingerprint was used for the current login: show the logout dialog
                        showDialog(requestLogout);
                    } else {
                        // otherwise show the disable-all dialog
                        showDialog(requestDisableAll);
                    }
                }
            }
        }
    };

    @Override
    public Dialog onCreateDialog(int id) {
        // Maps each request id to its builder; any other id, such as the progress id 102, goes to
        // the superclass.
        switch (id) {
            case requestRememberDevice:
                return createRememberDeviceDialog();
            case requestLoginToEnable:
                return createLoginToEnableDialog();
            case requestEnrollmentError:
                return createEnrollmentErrorDialog();
            case requestLogout:
                return createLogoutDialog();
            case requestDeviceUnsupported:
                return createDeviceUnsupportedDialog();
            case requestDisableAll:
                return createDisableAllDialog();
            case requestSettings:
                return createSettingsDialog();
            case requestEnroll:
                return createEnrollDialog();
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Creates the enroll dialog.
     *
     * @return the enroll dialog
     */
    private Dialog createEnrollDialog() {
        // Marked open when the dialog is built, not when it is shown, so the flag is saved even
        // before the dialog appears.
        dialogOpen = true;
        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        // A fresh view replaces enrollmentView, so later status messages from onStatus are written
        // into this dialog.
        enrollmentView = getLayoutInflater().inflate(R.layout.fingerprint_dialog, null);
        TextView helpMessage = enrollmentView.findViewById(R.id.fingerprint_help_message);
        helpMessage.setText(Utils.getStringResource(R.string.fingerprint_enroll_message));
        builder.setView(enrollmentView);
        builder.setTitle(R.string.fingerprint_dialog_enroll_title);
        builder.setPositiveButton(R.string.fingerprint_dialog_button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stops the running enrollment, closes the dialog, shows the progress dialog and
                // clears the open flag so recreation does not restart enrollment.
                FingerprintLoginManager.getInstance().cancelAuthentication();
                dialog.dismiss();
                setProgressVisible(true);
                dialogOpen = false;
            }
        });
        dialog = builder.create();
        // Not cancelable by back or outside touch, so the cancel button is the only way the user
        // leaves it and authentication is always cancelled on that path.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shown by startEnrollment when the device still needs biometric enrollment at the system
     * level; it does not touch dialogOpen.
     */
    private Dialog createSettingsDialog() {
        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        enrollmentView = getLayoutInflater().inflate(R.layout.fingerprint_dialog, null);
        ImageView imageView = enrollmentView.findViewById(R.id.biometric_icon);

        // Fingerprint icon when fingerprint hardware is available, otherwise the face unlock icon.
        if (FingerprintLoginManager.getInstance().isAvailable()) {
            imageView.setImageResource(R.drawable.biometric_finger_print_unlock_icon);
        } else {
            imageView.setImageResource(R.drawable.biometric_face_unlock_icon);
        }

        TextView helpMessage = enrollmentView.findViewById(R.id.fingerprint_help_message);
        helpMessage.setText(Utils.getStringResource(R.string.fingerprint_enable_settings_message));
        builder.setView(enrollmentView);
        builder.setTitle(R.string.fingerprint_dialog_enroll_title);
        builder.setPositiveButton(R.string.fingerprint_dialog_button_settings, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system Settings screen with request code 0 so the user can enroll a
                // biometric there.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.fingerprint_dialog_button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Three outcomes in order. clearKeysIfNeeded returns false: remember-device dialog. The device
     * needs biometric enrollment: settings dialog. Otherwise: build the enroll dialog, start
     * enrollment with this fragment as listener, and restart the session timer.
     */
    private void startEnrollment() {
        if (!SessionManager.getInstance().clearKeysIfNeeded()) {
            showDialog(requestRememberDevice);
        } else {
            if (BiometricUtils.INSTANCE.needsBiometricEnrollment(getHostActivity())) {
                showDialog(requestSettings);
            } else {
                // Built before enroll is called, so enrollmentView exists when the first onStatus
                // message arrives.
                this.dialog = createEnrollDialog();
                FingerprintLoginManager.getInstance().enroll(this, getHostActivity(), this);
                // Stop followed by start restarts the session timer while the user enrolls.
                SessionTimer.getInstance().stop();
                SessionTimer.getInstance().start();
            }
        }
    }

    /**
     * Shown when the switch is turned on without a session. OK resets the switch, opens
     * LoginActivity and finishes the host activity.
     */
    private Dialog createLoginToEnableDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setTitle(R.string.keyword_sorry)
                .setMessage(Utils.getFormattedString(R.string.fingerprint_login_to_enable_message, BiometricUtils.getBiometricName(requireContext())))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        fingerPrintSwitch.setChecked(false);
                        dialog.dismiss();
                        // context is the inherited field of BaseFragment.
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finishActivity();
                    }
                });

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Shown when clearKeysIfNeeded returns false; enrollment did not start, so OK turns the switch
     * back off.
     */
    private Dialog createRememberDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setMessage(Utils.getFormattedString(R.string.fingerprint_remember_device_enable_message, BiometricUtils.getBiometricName(getHostActivity())))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        fingerPrintSwitch.setChecked(false);
                        dialog.dismiss();
                    }
                });

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Shown for ENROLLMENT_ERROR and SYSTEM_ERROR from onStatus; OK puts the switch back to off.
     */
    private Dialog createEnrollmentErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setTitle(R.string.keyword_sorry)
                .setMessage(Utils.getStringResource(R.string.fingerprint_enrollment_error))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        fingerPrintSwitch.setChecked(false);
                        dialog.dismiss();
                    }
                });

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Same check as isLoggedIn; the logout dialog calls it once before and once after the reset.
     */
    private static boolean isLoggedInForLogout() {
        return isUserLoggedIn();
    }

    private static boolean isLoggedInForLogoutAll() {
        return isUserLoggedIn();
    }

    /**
     * Ends the session through the fragment's inherited logout.
     */
    private static void applyLogoutState(FingerPrintSettingsFragment fragment, boolean enabled) {
        fragment.logout();
    }

    /**
     * Shown when the switch is turned off while the session was opened with fingerprint.
     */
    private Dialog createLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setTitle(R.string.terminal_success_screen_title)
                .setMessage(Utils.getFormattedString(R.string.fingerprint_logout, BiometricUtils.getBiometricName(getHostActivity())))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Login mode and session are read before resetLoginSettings, so the
                        // decision uses the values from before the reset.
                        String loginMethod = PreferenceUtils.getString(ConfigKeys.loginModeKey());
                        boolean fingerprintLogin = isLoggedInForLogout() && "fingerprint_login".equals(loginMethod);

                        FingerprintLoginManager.getInstance().resetLoginSettings();
                        syncSwitchWithState();

                        // Logs out only if a session still exists after the reset and fingerprint
                        // was the login method; otherwise the reset alone applies.
                        if (isLoggedInForLogoutAll() && fingerprintLogin) {
                            applyLogoutState(FingerPrintSettingsFragment.this, false);
                        }
                    }
                })

                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    // The switch was already toggled off by the click, so cancelling restores it
                    // from the stored state.
                    public void onClick(DialogInterface dialog, int id) {
                        syncSwitchWithState();
                        dialog.dismiss();
                    }
                });

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    private static boolean isLoggedInForDisable() {
        return isUserLoggedIn();
    }

    private static boolean isLoggedInForDisableAll() {
        return isUserLoggedIn();
    }

    private static void applyDisableAllState(FingerPrintSettingsFragment fragment, boolean enabled) {
        fragment.logout();
    }

    /**
     * Same flow as the logout dialog with a different message; reached when not logged in or when
     * the device id does not match.
     */
    private Dialog createDisableAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setMessage(Utils.getFormattedString(R.string.fingerprint_disableall_message, BiometricUtils.getBiometricName(requireContext())))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        String loginMethod = PreferenceUtils.getString(ConfigKeys.loginModeKey());
                        boolean fingerprintLogin = isLoggedInForDisable() && "fingerprint_login".equals(loginMethod);

                        FingerprintLoginManager.getInstance().resetLoginSettings();
                        // Syncs after the reset so the switch shows the cleared state.
                        syncSwitchWithState();

                        if (isLoggedInForDisableAll() && fingerprintLogin) {
                            applyDisableAllState(FingerPrintSettingsFragment.this, false);
                        }
                    }
                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling puts the switch back to the stored state, undoing the toggle
                        // from the click.
                        syncSwitchWithState();
                        dialog.dismiss();
                    }
                });

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    /**
     * Informational only; OK just closes it and changes no state.
     */
    private Dialog createDeviceUnsupportedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setMessage(Utils.getStringResource(R.string.fingerprint_device_unsupported))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the enroll dialog, then cancels authentication so the manager stops running
        // for a fragment that is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        FingerprintLoginManager.getInstance().cancelAuthentication();
    }

    /**
     * setChecked does not fire the OnClickListener, so syncing never re-enters the switch flow.
     */
    private void syncSwitchWithState() {
        // Logged in: reflect the stored preference; otherwise the fingerprint manager's stored state.
        if (isLoggedIn()) {
            // Example: logged in with the enabled preference false gives an unchecked switch
            // whatever the manager holds.
            fingerPrintSwitch.setChecked(PreferenceUtils.getBoolean(ConfigKeys.fingerprintEnabledKey()));
        } else {
            fingerPrintSwitch.setChecked(FingerprintLoginManager.getInstance().hasStoredFingerprintState());
        }
    }

    /**
     * Modern layout applies when modern enrollment is enabled and multi-account mode is off. In
     * that case the scroll view's top is tied to the header's bottom with no margin; otherwise the
     * cloned constraints are applied unchanged.
     */
    private void updateEnableLayoutConstraints() {
        ConstraintLayout fingerprintEnableLayout = findViewById(R.id.fingerprint_enable_layout);
        TextView biometricHeaderTextView = findViewById(R.id.biometric_header_text);
        ScrollView scrollView = findViewById(R.id.fp_scrollview);
        ConstraintSet set = new ConstraintSet();
        set.clone(fingerprintEnableLayout);
        boolean isModernUIEnabled = Utils.isModernEnrollmentEnabled() && !SessionManager.getInstance().isMultiAccountMode();
        if (isModernUIEnabled) {
            set.connect(scrollView.getId(), ConstraintSet.TOP, biometricHeaderTextView.getId(), ConstraintSet.BOTTOM, 0);
        }
        set.applyTo(fingerprintEnableLayout);
    }

    /**
     * In modern mode, portrait gets zero side margins and landscape uses the tablet landscape
     * margin on both sides. In other modes the existing params are set back unchanged.
     */
    private void updateCardMargins() {
        CardView cardView = findViewById(R.id.biometric_card_view);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        boolean isModernUIEnabled = Utils.isModernEnrollmentEnabled() && !SessionManager.getInstance().isMultiAccountMode();
        if (isModernUIEnabled) {
            if (!Utils.isLandscape()) {
                params.setMarginStart(0);
                params.setMarginEnd(0);
            } else {
                int margin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
                params.setMarginStart(margin);
                params.setMarginEnd(margin);
            }
        }
        cardView.setLayoutParams(params);
        cardView.requestLayout();
    }

    /**
     * Vertical paddings are read from the views first so only the horizontal ones change. In
     * modern mode the disclaimer gets 24dp on both sides, the header gets the large start padding
     * and keeps its end, and both get the modern text styles.
     */
    private void updateDisclaimerPadding() {
        TextView fpDisclaimerView = findViewById(R.id.fp_disclaimer);
        TextView textView = findViewById(R.id.biometric_header_text);
        int dTop = fpDisclaimerView.getPaddingTop();
        int dBottom = fpDisclaimerView.getPaddingBottom();
        int dpStart = getResources().getDimensionPixelSize(R.dimen.margin_padding_24dp);
        int dpEnd = getResources().getDimensionPixelSize(R.dimen.margin_padding_24dp);
        int dpTop = textView.getPaddingTop();
        int dpBottom = textView.getPaddingBottom();
        int dpStartDark = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
        int dpEndDark = textView.getPaddingEnd();
        boolean isModernUIEnabled = Utils.isModernEnrollmentEnabled() && !SessionManager.getInstance().isMultiAccountMode();
        if (isModernUIEnabled) {
            fpDisclaimerView.setPadding(dpStart, dTop, dpEnd, dBottom);
            textView.setPadding(dpStartDark, dpTop, dpEndDark, dpBottom);
            textView.setTextAppearance(R.style.heading_level_3_modern_ui);
            fpDisclaimerView.setTextAppearance(R.style.heading_level_4_modern_ui);
        }
    }

    /**
     * In modern mode all four margins are set to the 24dp size on the switch's existing params
     * object.
     */
    private void updateSwitchMargins() {
        MaterialSwitch switchButton = findViewById(R.id.fingerprint_switch);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) switchButton.getLayoutParams();
        boolean isModernUIEnabled = Utils.isModernEnrollmentEnabled() && !SessionManager.getInstance().isMultiAccountMode();
        int size = getResources().getDimensionPixelSize(R.dimen.margin_padding_24dp);
        if (isModernUIEnabled) {
            params.setMargins(size, size, size, size);
        }
    }

    /**
     * Runs last in onActivityCreated, after texts are set: card, disclaimer, switch, then
     * constraints.
     */
    private void updateLayout() {
        updateCardMargins();
        updateDisclaimerPadding();
        updateSwitchMargins();
        updateEnableLayoutConstraints();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setScreenMode(0);
        TextView biometricHeaderTextView = findViewById(R.id.biometric_header_text);
        biometricHeaderTextView.setText(BiometricUtils.getHeaderText(requireContext()));
        // The switch is bound here, before syncSwitchWithState, startEnrollment and any click, all
        // of which dereference it.
        fingerPrintSwitch = findViewById(R.id.fingerprint_switch);
        fingerPrintSwitch.setOnClickListener(switchClickListener);

        // The disclaimer text from the institution configuration replaces the layout's text only
        // when the configuration exists and the label is non-empty.
        FISpecificConfiguration fiSpecificConfiguration = FiConfigurations.getConfiguration(FISpecificConfiguration.class);
        if (fiSpecificConfiguration != null) {
            String disclaimer = fiSpecificConfiguration.getFingerPrint().getLabel().getString();
            if (!TextUtils.isEmpty(disclaimer)) {
                TextView textView = findViewById(R.id.fp_disclaimer);
                textView.setText(disclaimer);
            }
        }

        // Synced before the saved state is restored, so the switch starts from stored state even
        // if enrollment is restarted.
        syncSwitchWithState();

        if (savedInstanceState != null) {
            dialogOpen = savedInstanceState.getBoolean(keyDialogOpen, false);
            dialogMessage = savedInstanceState.getString(keyDialogMessage, "");
            enrollmentState = savedInstanceState.getString(keyEnrollmentState, "");
            promptEnable = savedInstanceState.getBoolean(keyPromptEnable, false);

            // Example: the screen is recreated while the enroll dialog was open with a help
            // message. Enrollment starts again and the saved message and state are shown in the
            // new dialog.
            if (dialogOpen) {
                startEnrollment();
                showStatusMessage(dialogMessage, enrollmentState);
            }
        }

        // Skipped when promptEnable is already true from the saved state, so the intent extra does
        // not start a second enrollment after recreation.
        if (getActivity() != null && !promptEnable && getActivity().getIntent().getExtras() != null) {
            Bundle extras = getActivity().getIntent().getExtras();
            promptEnable = extras.getBoolean("fingerprint_prompt_enable");
            if (promptEnable) {
                startEnrollment();
            }
        }

        // Tracks the face unlock page or the fingerprint page depending on which biometric the
        // device uses.
        if (BiometricUtils.isFaceUnlock(getHostActivity())) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_SETTINGS_PAGE);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_SETTINGS_PAGE);
        }

        updateLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Update status message.
     */
    private void showStatusMessage(String s, String status) {
        TextView statusMessage = enrollmentView.findViewById(R.id.fingerprint_message);
        statusMessage.setText(s);
        if (status != null && status.equals(FingerPrintState.AUTHENTICATION_PARTIAL_SUCCESS.toString())) {
            statusMessage.setTextColor(getResources().getColor(R.color.green));
        }
        dialogMessage = s;
    }

    /**
     * Id 102 has no case in onCreateDialog, so showing or dismissing it goes to the superclass.
     * The Boolean is unboxed, so a null argument throws.
     */
    public void setProgressVisible(Boolean visible) {
        if (visible)
            showDialog(102);
        else
            dismissDialog(102);
    }

    @Override
    public void onStatus(FingerprintResult fingerprintResult) {
        // handle status update based on auth service state using status and info
        enrollmentState = fingerprintResult.getState().toString();
        switch (fingerprintResult.getState()) {

            // Success clears the open flag and syncs the switch to the now-stored preference.
            case ENROLLMENT_SUCCESS:
                setProgressVisible(false);
                dialogOpen = false;
                this.syncSwitchWithState();
                break;
            case AUTHENTICATION_ERROR:
                setProgressVisible(false);
                // Lockout stops authentication and shows the too-many-attempts text. A cancelled
                // operation changes nothing. Any other error resyncs the switch and shows the
                // platform message.
                if (fingerprintResult.getErrorCode() == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    FingerprintLoginManager.getInstance().cancelAuthentication();
                    showStatusMessage(Utils.getStringResource(R.string.fingerprint_too_many_attempts), enrollmentState);
                } else if (fingerprintResult.getErrorCode() == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    //NO OP
                } else {
                    this.syncSwitchWithState();
                    showStatusMessage(fingerprintResult.getMessage(), enrollmentState);
                }
                break;

            // Both errors end the attempt, clear the open flag and show the error dialog, whose OK
            // turns the switch off.
            case ENROLLMENT_ERROR:
            case SYSTEM_ERROR:
                setProgressVisible(false);
                dialogOpen = false;
                showDialog(requestEnrollmentError);
                break;

            // Help and failure messages keep the dialog open so the user can try again.
            case AUTHENTICATION_HELP:
                setProgressVisible(false);
                showStatusMessage(fingerprintResult.getMessage(), enrollmentState);
                break;
            case AUTHENTICATION_FAILED:
                setProgressVisible(false);
                showStatusMessage(Utils.getStringResource(R.string.fingerprint_authentication_failure), enrollmentState);
                break;
            case TIMEOUT_ERROR:
                setProgressVisible(false);
                // Hands the timeout to the inherited showErrorDialog with code 2.
                showErrorDialog(2);
                break;
            // Partial success keeps the progress visible and shows the message in green through
            // showStatusMessage.
            case AUTHENTICATION_PARTIAL_SUCCESS: {
                setProgressVisible(true);
                showStatusMessage(Utils.getStringResource(R.string.fingerprint_authentication_partial_success), enrollmentState);
                break;
            }
            // Any other state only hides the progress dialog.
            default:
                setProgressVisible(false);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same four values are read back in onActivityCreated under the same keys.
        outState.putBoolean(keyDialogOpen, dialogOpen);
        outState.putString(keyDialogMessage, dialogMessage);
        outState.putString(keyEnrollmentState, enrollmentState);
        outState.putBoolean(keyPromptEnable, promptEnable);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Back and home finish the host activity and consume the event; every other key returns
        // false to the caller.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) || (event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {
            finishActivity();
            return true;
        }
        return false;

    }
}
