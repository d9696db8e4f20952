/*
 * Shows a settings screen with one switch that turns Quick Balance on or off on this device, plus
 * a disclaimer text. A tap on the switch goes through a decision tree built on login state,
 * feature configuration, the stored enabled id, whether that id belongs to the current user, and
 * whether a token is stored. Each path ends in a direct enable or disable, a token fetch finished
 * through onAuthResult, or a confirmation dialog built in onCreateDialog. State is shared through
 * the preference keys "is_quickbalance_on", "qb_enabled_id", "qb_oauth_token" and
 * "isWearPermissionEnabled". updateSwitchState re-reads "is_quickbalance_on" to put the switch
 * back in line with the stored state. Changes are pushed to the home-screen widget by a broadcast.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider;
import com.google.android.material.materialswitch.MaterialSwitch;

import tracking.AnalyticsTracker;
import app.configuration.FiConfigurations;

public class QuickBalanceSettingsFragment extends BaseFragment implements QuickBalanceHelper.TokenListener {

    /**
     * Assigned in onActivityCreated. updateSwitchState and the dialog buttons dereference it, so
     * none of them may run before that.
     */
    public MaterialSwitch qbSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = getThemedInflater(inflater).inflate(
                R.layout.qb_settings_layout, null);
        rootView = v;
        return v;
    }

    @Override
    public Dialog onCreateDialog(int dialogType) {
        Dialog dialog;

        // The ids here are the ones passed to showDialog by the switch listener, and each maps to
        // one builder method below. Any other id goes to the base class.
        switch (dialogType) {
            case 8002:
                dialog = createDisableDialog();
                break;
            case 8001:
                dialog = createLoginRequiredDialog();
                break;
            case 8004:
                dialog = createFeatureDisabledDialog();
                break;
            case 8005:
                dialog = createDisableOthersDialog();
                break;
            case 8006:
                dialog = createDisableModernDialog();
                break;
            case 8007:
                dialog = createDisableOthersModernDialog();
                break;
            default:
                dialog = super.onCreateDialog(dialogType);
                break;
        }

        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the host activity and returns true, so the base class never handles that
        // key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header is hidden only in modern-enrollment-only mode. That same check also chooses
        // the disclaimer text, header text, card margins and dialog variants below.
        if (Utils.isModernEnrollmentOnly()) {
            setHeaderVisible(false);
        } else {
            setHeaderVisible(true);
        }

        // The switch must be looked up before updateSwitchState runs further down, since that
        // method dereferences qbSwitch.
        qbSwitch = (MaterialSwitch) findView(R.id.btn_qb_switch);
        qbSwitch.setOnClickListener(onSwitchClickListener);
        Utils.tintSwitchTrack(qbSwitch, BrandingColors.getPrimaryColor());

        // Registering as token listener before any tap means a fetch started by handleSessionReset
        // reports back to this fragment's onAuthResult.
        QuickBalanceHelper.getInstance().setTokenListener(this);
        updateSwitchState();

        FISpecificConfiguration fiConfig = FiConfigurations.getConfiguration(
                FISpecificConfiguration.class);

        TextView disclaimerTextView = (TextView) findView(R.id.qb_disclaimer);
        // A non-empty configured label wins. An empty or null label falls back to the default
        // string for the current enrollment mode. If no configuration exists, the disclaimer keeps
        // its layout text.
        if (fiConfig != null) {
            //get QB Disclaimer label from configuration.
            String disclaimerMessage = fiConfig.getQuickBalance().getQuickBalanceDisclaimer().
                    getQBDisclaimerLabel().getString();
            if (!TextUtils.isEmpty(disclaimerMessage)) {
                disclaimerTextView.setText(disclaimerMessage);
            } else {
                //set default string
                if (Utils.isModernEnrollmentOnly()) {
                    disclaimerTextView.setText(R.string.qb_disclaimer_default_text_modern_ui);
                } else {
                    disclaimerTextView.setText(R.string.qb_disclaimer_default_text);
                }
            }
        }

        setupViewStyles();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void applyHeaderText() {
        TextView textView = (TextView) findView(R.id.qb_header_text);
        // Outside modern-enrollment-only mode the header keeps the text from the layout.
        if (Utils.isModernEnrollmentOnly()) {
            textView.setText(Utils.capitalize(Utils.getStringResource(R.string.qb_text)));
        }
    }

    public final void applyCardMargins() {
        CardView cardView = (CardView) findView(R.id.current_device_card_view);

        ViewGroup.MarginLayoutParams marginLayoutParamsCardView =
                (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();

        // Modern-only mode removes the start and end margins. In landscape it then sets left, top
        // and right from dimension resources and the bottom to 0, matching the cards on the quick
        // access screen.
        if (Utils.isModernEnrollmentOnly()) {
            marginLayoutParamsCardView.setMarginStart(0);
            marginLayoutParamsCardView.setMarginEnd(0);
            if (Utils.isLandscape()) {
                final int landscapeMargin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
                final int tabCardViewMarginTopAdjustment =
                        getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
                marginLayoutParamsCardView.setMargins(landscapeMargin, tabCardViewMarginTopAdjustment, landscapeMargin,
                        0);
            }
        }
    }

    public final void setupViewStyles() {
        applyCardMargins();
        applyHeaderText();
    }

    public final View.OnClickListener onSwitchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // A switch toggles itself before its click listener runs, so isChecked is the state
            // the user asked for. The cancel and OK paths in the dialogs call updateSwitchState to
            // undo that toggle when nothing changes.
            if (!BaseFragment.isUserLoggedIn()) {
                // User not logged in
                if (qbSwitch.isChecked()) {
                    // A logged-out user trying to turn it on gets the login dialog, which unchecks
                    // the switch and opens login.
                    showDialog(8001);
                } else {
                    Utils.logMessage("QuickBalanceSettingsFragment",
                            "Not logged in but mQBSwitch is checked..");
                    if (Utils.isModernEnrollmentOnly()) {
                        showDialog(8006);
                    } else {
                        showDialog(8002);
                    }
                }
            } else {
                // Example trace: logged in, switch turned on, config allows the feature, an id
                // stored for this user, no token yet. That leads to handleSessionReset and the
                // fetch, then onAuthResult(0), which enables the feature and updates the widget.
                if (qbSwitch.isChecked()) {
                    // Switch is On
                    if (!QuickBalanceHelper.getInstance().isQuickBalanceEnabledInConfig()) {
                        // Config doesn't support quick balance
                        showDialog(8004);
                    } else {
                        // With no stored enabled id, the feature has not been claimed on this
                        // device, so the token flow starts right away without a confirmation
                        // dialog.
                        if (PreferenceUtils.contains("qb_enabled_id")) {
                            if (QuickBalanceHelper.getInstance().isEnabledForCurrentUser()) {

                                if (!PreferenceUtils.contains("qb_oauth_token")) {
                                    // No token stored yet, fetch one
                                    handleSessionReset();
                                } else {
                                    // Token is available so update states
                                    sendWidgetUpdateBroadcast();
                                    enableQuickBalance();
                                }
                            } else {
                                // Disable for others
                                if (Utils.isModernEnrollmentOnly()) {
                                    // The stored id belongs to someone else. The dialog's OK takes
                                    // the feature over for the current user by running
                                    // handleSessionReset.
                                    showDialog(8007);
                                } else {
                                    showDialog(8005);
                                }
                            }
                        } else {
                            handleSessionReset();
                        }
                    }
                } else {
                    // Turning off your own setup takes effect with no dialog. Turning off one
                    // owned by someone else goes through a confirmation that wipes it fully.
                    if (QuickBalanceHelper.getInstance().isEnabledForCurrentUser()) {

                        // Switch is OFF, so disable quick balance
                        disableQuickBalance();
                    } else {
                        // Disable these options for others to use
                        if (Utils.isModernEnrollmentOnly()) {
                            showDialog(8006);
                        } else {
                            showDialog(8002);
                        }
                    }
                }
            }
        }
    };

    /**
     * Sent as an explicit broadcast to the widget provider class with its update action, so the
     * widget redraws from the preferences just written.
     */
    public final void sendWidgetUpdateBroadcast() {
        // Activity context
        Context context = getActivity();

        // Widget class
        Intent intent = new Intent(context, QuickBalanceWidgetProvider.class);

        // Action specific to this widget
        intent.setAction("com.banking.bankinglibrary.widget.action.UPDATE");
        context.sendBroadcast(intent);
    }

    /**
     * Only result 0 runs enableQuickBalance and refreshes the widget; other results restore the
     * switch from the stored state. Values other than 0 and 1 are not logged.
     */
    @Override
    public void onAuthResult(int result) {
        // Runs first so the screen is released whether the fetch worked or not.
        dismissProgressDialog();
        if (result == 0) {
            enableQuickBalance();
        } else {
            // On failure the switch, which the user already toggled on, is reset from the stored
            // flag, which is still false.
            updateSwitchState();
        }

        if (result == 0) {
            Utils.logMessage("QuickBalanceSettingsFragment",
                    "onAuth2TokenResponse - Success!");
            sendWidgetUpdateBroadcast();
        }
        if (result == 1) {
            Utils.logMessage("QuickBalanceSettingsFragment",
                    "onAuth2TokenResponse - Failure!");
        }
    }

    /**
     * When the wear permission flag is true, the enabled id and token are kept and only the on
     * flag flips. When the flag is missing or false, both are removed as well.
     */
    public final void disableQuickBalance() {
        /* If user has not enabled wear, then clear the enabled id and token */
        if (!PreferenceUtils.contains("isWearPermissionEnabled") ||
                !PreferenceUtils.getBoolean("isWearPermissionEnabled")) {
            QuickBalanceHelper.getInstance().clearEnabledId();
            PreferenceUtils.remove("qb_oauth_token");
        }
        // Save Switch state
        PreferenceUtils.putBoolean("is_quickbalance_on", false);
        updateSwitchState();
        sendWidgetUpdateBroadcast();
    }

    /**
     * Unlike disableQuickBalance, this clears the id and token unconditionally and also turns the
     * wear flag off. It is used by the two disable dialogs' confirm buttons.
     */
    public final void disableQuickBalanceFully() {
        QuickBalanceHelper.getInstance().clearEnabledId();
        PreferenceUtils.remove("qb_oauth_token");
        // Save Switch state
        PreferenceUtils.putBoolean("is_quickbalance_on", false);
        updateSwitchState();
        // Disable wear flag
        PreferenceUtils.putBoolean("isWearPermissionEnabled", false);
        sendWidgetUpdateBroadcast();
    }

    /**
     * Does not broadcast to the widget itself. Its callers in the switch listener and in
     * onAuthResult send the broadcast.
     */
    public final void enableQuickBalance() {
        QuickBalanceHelper.getInstance().saveRegDdState();
        AnalyticsTracker.trackEvent(IfsAppEvent.QUICK_BALANCE_ENABLE_SUCCESS);
        PreferenceUtils.putBoolean("is_quickbalance_on", true);
        updateSwitchState();
    }

    /**
     * The enabled guid is saved before the token fetch starts. The fetch result arrives in
     * onAuthResult, which either enables the feature or restores the switch.
     */
    public final void handleSessionReset() {
        showDialog(102);
        QuickBalanceHelper.getInstance().saveEnabledGuid();
        // Fetch Auth2 Token
        QuickBalanceHelper.getInstance().fetchOAuthToken();
    }

    public final void updateSwitchState() {
        // Update switch
        if (PreferenceUtils.getBooleanWithDefault("is_quickbalance_on", false)) {
            qbSwitch.setChecked(true);
        } else {
            qbSwitch.setChecked(false);
        }
    }

    public final Dialog createDisableDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                DeviceUtils.getThemedContext(getActivity()));
        alertBuilder
                .setMessage(Utils.getStringResource(R.string.disable_qb_message))
                .setPositiveButton(R.string.AlertButton_OK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming wipes the id, the token and the wear flag for whoever
                                // enabled the feature.
                                disableQuickBalanceFully();
                            }
                        })
                .setNegativeButton(R.string.ActionSheetButton_Cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling leaves storage untouched and flips the switch back to
                                // the stored value.
                                updateSwitchState();
                            }
                        });
        Dialog dialogToBeReturned = alertBuilder.create();
        // Neither back nor an outside tap can dismiss it, so one of the two buttons always runs
        // and the switch ends up matching storage. The other dialogs below follow the same
        // pattern.
        dialogToBeReturned.setCancelable(false);
        dialogToBeReturned.setCanceledOnTouchOutside(false);
        return dialogToBeReturned;
    }

    public final Dialog createDisableModernDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                DeviceUtils.getThemedContext(getActivity()));
        alertBuilder
                .setTitle(R.string.AlertTitle_Warning)
                .setMessage(Utils.getStringResource(R.string.disable_qb_message_modern_ui))
                .setPositiveButton(R.string.AlertButton_Disable,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                disableQuickBalanceFully();
                            }
                        })
                .setNegativeButton(R.string.ActionSheetButton_Cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updateSwitchState();
                            }
                        });
        Dialog dialogToBeReturned = alertBuilder.create();
        dialogToBeReturned.setCancelable(false);
        dialogToBeReturned.setCanceledOnTouchOutside(false);
        return dialogToBeReturned;
    }

    public final Dialog createDisableOthersDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                DeviceUtils.getThemedContext(getActivity()));
        alertBuilder
                .setMessage(Utils.getStringResource(R.string.disable_qb_for_others_message))
                .setPositiveButton(R.string.AlertButton_OK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts the claim for the current user. The wear flag is turned
                                // off right after, while the fetch is still pending.
                                handleSessionReset();
                                // Disable wear flag
                                PreferenceUtils.putBoolean("isWearPermissionEnabled", false);
                            }
                        })
                .setNegativeButton(R.string.ActionSheetButton_Cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updateSwitchState();
                            }
                        });
        Dialog dialogToBeReturned = alertBuilder.create();
        dialogToBeReturned.setCancelable(false);
        dialogToBeReturned.setCanceledOnTouchOutside(false);
        return dialogToBeReturned;
    }

    public final Dialog createDisableOthersModernDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                DeviceUtils.getThemedContext(getActivity()));
        alertBuilder
                .setTitle(R.string.AlertTitle_Warning)
                .setMessage(Utils.getStringResource(R.string.disable_qb_for_others_message_modern_ui))
                .setPositiveButton(R.string.fingerprint_prompt_dialog_positive_btn_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Same takeover as the non-modern dialog: start the token flow for
                                // the current user, then clear the wear flag.
                                handleSessionReset();
                                // Disable wear flag
                                PreferenceUtils.putBoolean("isWearPermissionEnabled", false);
                            }
                        })
                .setNegativeButton(R.string.ActionSheetButton_Cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updateSwitchState();
                            }
                        });
        Dialog dialogToBeReturned = alertBuilder.create();
        dialogToBeReturned.setCancelable(false);
        dialogToBeReturned.setCanceledOnTouchOutside(false);
        return dialogToBeReturned;
    }

    public final Dialog createLoginRequiredDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                DeviceUtils.getThemedContext(getActivity()));
        alertBuilder
                .setTitle(R.string.keyword_sorry)
                .setMessage(Utils.getStringResource(R.string.login_to_enable_qb_message))
                .setPositiveButton(R.string.AlertButton_OK,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Switch off
                                qbSwitch.setChecked(false);
                                // Dismiss the dialog.
                                dialog.dismiss();
                                // Login now
                                startActivity(new Intent(context, LoginActivity.class));
                                // Navigate back.
                                finishActivity();
                            }
                        });
        Dialog dialogToBeReturned = alertBuilder.create();
        dialogToBeReturned.setCancelable(false);
        dialogToBeReturned.setCanceledOnTouchOutside(false);
        return dialogToBeReturned;
    }

    public final Dialog createFeatureDisabledDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
                DeviceUtils.getThemedContext(getActivity()));
        alertBuilder.setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry))
                .setMessage(Utils.getStringResource(R.string.qb_feature_disabled_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Config does not allow the feature, so the toggle is undone from the
                        // stored flag.
                        updateSwitchState();
                    }
                });

        Dialog dialogToBeReturned = alertBuilder.create();
        dialogToBeReturned.setCancelable(false);
        dialogToBeReturned.setCanceledOnTouchOutside(false);
        return dialogToBeReturned;
    }
}
