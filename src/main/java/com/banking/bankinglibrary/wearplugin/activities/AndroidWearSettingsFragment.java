/*
 * Settings screen with one switch that turns quick balance on or off for a paired wear device. A
 * click on the switch is routed by login state, the new switch position, the config flag, the
 * stored "qb_enabled_id" and "qb_oauth_token" entries and the phone's own quick balance state.
 * Each click either shows a dialog or enables or disables directly. The switch is redrawn from the
 * "isWearPermissionEnabled" preference by refreshSwitchState, so cancelled dialogs and failed
 * token fetches snap it back to the stored state. A token fetch reports back through onAuthResult,
 * and a receiver registered only while resumed refreshes the switch on a peer broadcast.
 */
package com.banking.bankinglibrary.wearplugin.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.materialswitch.MaterialSwitch;
import tracking.AnalyticsTracker;
import wear.messaging.WearDataSync;

public class AndroidWearSettingsFragment extends BaseFragment implements QuickBalanceHelper.TokenListener {
    /**
     * Dialog ids passed to showDialog and mapped to builders in onCreateDialog; any other id, such
     * as the 102 used in startQuickBalanceSetup, falls through to the superclass.
     */
    private static final int IS_PHONE_LOGGED_IN = 8001, DISABLE_WEAR_ALERT = 8002,
            FEATURE_DISABLED_ALERT = 8004, OTHER_ENABLED_ALERT = 8005, OTHER_ENABLED_ALERT_V2 = 8006, DISABLE_WEAR_CONFIRM_DIALOG = 8007;

    /**
     * Assigned in onActivityCreated, so it is null before then and every handler that touches it
     * must run afterwards.
     */
    public MaterialSwitch quickBalanceSwitch;
    /**
     * Created in onCreateView and registered with peerFilter only between onResume and onPause.
     */
    public PeerEnableReceiver peerReceiver;
    public IntentFilter peerFilter = null;
    /**
     * The switch toggles itself before this listener runs, so isChecked() is the position the user
     * just asked for, not the stored one.
     */
    public final View.OnClickListener switchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Logged out: turning off asks for confirmation, and turning on shows the
            // login-required dialog; nothing below runs.
            if (!isUserLoggedIn()) {
                if (!quickBalanceSwitch.isChecked()) {
                    if (Utils.isModernEnrollmentOnly()) {
                        showDialog(DISABLE_WEAR_CONFIRM_DIALOG);
                    } else {
                        showDialog(DISABLE_WEAR_ALERT);
                    }
                } else {
                    showDialog(IS_PHONE_LOGGED_IN);
                }
                return;
            }
            // Switched off while logged in: if the phone still has quick balance on for this user,
            // only the wear session is dropped without a dialog; otherwise a confirmation dialog
            // offers a full disable.
            if (!quickBalanceSwitch.isChecked()) {
                final boolean quickBalanceOnForUphone =
                        QuickBalanceHelper.getInstance().isEnabledForCurrentUser();
                if (quickBalanceOnForUphone) {
                    disableQuickBalanceSession();
                } else {
                    if (Utils.isModernEnrollmentOnly()) {
                        showDialog(DISABLE_WEAR_CONFIRM_DIALOG);
                    } else {
                        showDialog(DISABLE_WEAR_ALERT);
                    }
                }
                return;
            }
            // Switched on: the config check comes first, so a disabled feature never reaches token
            // setup.
            if (!QuickBalanceHelper.getInstance().isQuickBalanceEnabledInConfig()) {
                showDialog(FEATURE_DISABLED_ALERT);
                return;
            }
            // An id is stored: if it belongs to the current user, the saved token is reused, or a
            // new one is fetched when it is missing. If not, a warning is shown whose OK restarts
            // setup for this user.
            if (PreferenceUtils.contains("qb_enabled_id")) { // if quickbal id exist for wear
                final boolean quickBalanceOnForUphone =
                        QuickBalanceHelper.getInstance().isEnabledForCurrentUser();
                if (quickBalanceOnForUphone) {
                    if (!PreferenceUtils.contains("qb_oauth_token")) {
                        startQuickBalanceSetup();
                    } else {
                        enableQuickBalance();
                    }
                } else {
                    if (Utils.isModernEnrollmentOnly()) {
                        showDialog(OTHER_ENABLED_ALERT_V2);
                    } else {
                        showDialog(OTHER_ENABLED_ALERT);
                    }
                }
            } else { // if quickbal id doesn't exist for wear
                startQuickBalanceSetup();
            }
        }
    };

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViewById needs the rootView inflated in onCreateView, which runs before this
        // callback.
        quickBalanceSwitch = (MaterialSwitch) findViewById(R.id.btn_qb_switch);
        Utils.tintSwitchTrack(quickBalanceSwitch, BrandingColors.getAccentColor());
        quickBalanceSwitch.setOnClickListener(switchClickListener);
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_SETTINGS);
        // Registers this fragment so the result of fetchOAuthToken arrives in onAuthResult.
        QuickBalanceHelper.getInstance().setTokenListener(this);

        refreshSwitchState();
        updateLayoutMargins();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        // Inflated without a parent, so the root keeps no layout params from the container.
        this.rootView = getThemedInflater(inflater).inflate(R.layout.android_wear_settings_fragment_layout, null);

        peerReceiver = new PeerEnableReceiver();
        // Only broadcasts with this exact action reach PeerEnableReceiver.
        peerFilter = new IntentFilter("com.banking.peer_enable");

        return this.rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; both lifecycle calls come in matched pairs, so
        // each unregister has a live registration.
        requireActivity().unregisterReceiver(peerReceiver);

    }

    @SuppressLint("InlinedApi")
    @Override
    public void onResume() {
        super.onResume();

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the lint suppression
        // covers the constant being newer than the minimum API level.
        requireActivity().registerReceiver(peerReceiver, peerFilter, Context.RECEIVER_NOT_EXPORTED);

    }

    /**
     * this will update UI for quick balance switch based on isWearPermissionEnabled flag.
     */
    public final void refreshSwitchState() {
        // A missing preference reads as false, so a fresh install shows the switch off.
        if (PreferenceUtils.getBooleanWithDefault("isWearPermissionEnabled", false)) {
            quickBalanceSwitch.setChecked(true);
        } else {
            quickBalanceSwitch.setChecked(false);
        }
    }

    @Override
    public Dialog onCreateDialog(final int id) {
        switch (id) {
            case IS_PHONE_LOGGED_IN:
                return createLoginRequiredDialog();
            case DISABLE_WEAR_ALERT:
                return createDisableWearDialog();
            case FEATURE_DISABLED_ALERT:
                return createFeatureDisabledDialog();
            case OTHER_ENABLED_ALERT:
                return createDisableForOthersDialog();
            case DISABLE_WEAR_CONFIRM_DIALOG:
                return createDisableModernDialog();
            case OTHER_ENABLED_ALERT_V2:
                return createDisableForOthersModernDialog();
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back closes the fragment itself and returns true, so the host never handles that key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            closeFragment();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void enableQuickBalance() {

        // The preference is written before refreshSwitchState, so the refresh reads true and
        // leaves the switch on.
        QuickBalanceHelper.getInstance().saveRegDdState();
        PreferenceUtils.putBoolean("isWearPermissionEnabled", true);
        WearDataSync.sendPermissionStatus();
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_ENABLED);
        refreshSwitchState();
    }

    /**
     * Called when the token fetch started in startQuickBalanceSetup completes. It dismisses the
     * dialog shown there. Only resultCode 0 enables quick balance; others restore the switch.
     */
    @Override
    public void onAuthResult(int resultCode) {
        // Dismisses the dialog shown by startQuickBalanceSetup. With a non-zero code the stored
        // flag is still false, so the switch the user turned on flips back off.
        dismissDialog();
        if (resultCode == 0) {
            enableQuickBalance();
        } else {
            refreshSwitchState();
        }
    }

    public final void startQuickBalanceSetup() {
        // The dialog is shown before the fetch starts, so it stays up for the whole fetch and is
        // removed in onAuthResult.
        showDialog(102);
        QuickBalanceHelper.getInstance().saveEnabledGuid();
        QuickBalanceHelper.getInstance().fetchOAuthToken();
    }


    public final void updateLayoutMargins() {
        applyCardViewMargins();
    }

    /**
     * Margins change only in modern enrollment mode: top gets margin_padding_large and the rest 0.
     * In landscape the second setMargins replaces that with tablet_landscape_card_view_margin on
     * both sides, keeping the same top.
     */
    public void applyCardViewMargins() {
        CardView cardView = (CardView) findViewById(R.id.setting_cardview);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
        int topBottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_padding_large);
        if (Utils.isModernEnrollmentOnly()) {
            layoutParams.setMargins(0, topBottomMargin, 0, 0);
            if (Utils.isLandscape()) {
                int tabletMargin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
                layoutParams.setMargins(tabletMargin, topBottomMargin, tabletMargin, 0);
            }
        }
    }

    /**
     * Not cancelable and not closed by an outside touch, so the user must pick a button. Cancel
     * restores the switch the user already flipped.
     */
    public final Dialog createDisableWearDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setMessage(Utils.getStringResource(R.string.disable_qb_wear_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // OK performs the full disable, clearing the stored id and token as well.
                        disableQuickBalance();
                    }
                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        refreshSwitchState();
                        dialog.dismiss();
                    }
                });
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same flow as createDisableWearDialog, with a warning title and a Disable button for modern
     * enrollment mode.
     */
    public final Dialog createDisableModernDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setTitle(R.string.AlertTitle_Warning).setMessage(Utils.getStringResource(R.string.disable_qb_message_modern_ui))
                .setPositiveButton(R.string.AlertButton_Disable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        disableQuickBalance();
                    }
                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        refreshSwitchState();
                        dialog.dismiss();
                    }
                });
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * Full disable: unlike disableQuickBalanceSession it always clears the id and token and also
     * sets "is_quickbalance_on" to false. Then the wear permission is turned off and sent to the
     * watch.
     */
    public final void disableQuickBalance() {
        QuickBalanceHelper.getInstance().clearEnabledId();
        PreferenceUtils.remove("qb_oauth_token");
        PreferenceUtils.putBoolean("is_quickbalance_on", false);

        PreferenceUtils.putBoolean("isWearPermissionEnabled", false);
        WearDataSync.sendPermissionStatus();

        refreshSwitchState();
    }

    /**
     * Shown when the stored id is not the current user's: OK starts setup for this user, replacing
     * the stored guid via saveEnabledGuid.
     */
    public final Dialog createDisableForOthersDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setMessage(Utils.getStringResource(R.string.disable_qb_for_others_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        startQuickBalanceSetup();
                        // Set after setup has begun; the switch itself is only turned on later,
                        // when onAuthResult gets resultCode 0.
                        PreferenceUtils.putBoolean("is_quickbalance_on", false);
                    }
                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        refreshSwitchState();
                        dialog.dismiss();
                    }
                });
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Modern-mode counterpart of createDisableForOthersDialog with the same OK behaviour.
     */
    public final Dialog createDisableForOthersModernDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setTitle(R.string.AlertTitle_Warning).setMessage(Utils.getStringResource(R.string.disable_qb_for_others_message_modern_ui))
                .setPositiveButton(R.string.fingerprint_prompt_dialog_positive_btn_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startQuickBalanceSetup();
                        PreferenceUtils.putBoolean("is_quickbalance_on", false);
                    }
                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        refreshSwitchState();
                        dialog.dismiss();
                    }
                });
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The only exit is OK, which unchecks the switch directly, opens LoginActivity and closes this
     * fragment.
     */
    public final Dialog createLoginRequiredDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setTitle(R.string.keyword_sorry)
                .setMessage(Utils.getStringResource(R.string.login_to_enable_qb_wear_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        quickBalanceSwitch.setChecked(false);
                        dialog.dismiss();
                        startActivity(new Intent(hostContext, LoginActivity.class));
                        closeFragment();
                    }
                });
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * OK only resyncs the switch, so the user's attempt to turn it on is undone.
     */
    public final Dialog createFeatureDisabledDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(DeviceUtils.getThemedContext(getActivity()));
        builder.setTitle(Utils.getStringResource(R.string.AlertTitle_Sorry));
        builder.setMessage(Utils.getStringResource(R.string.qb_feature_disabled_message))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        refreshSwitchState();
                        dialog.dismiss();
                    }
                });
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Lets another component update the switch, for example after it changes
     * "isWearPermissionEnabled", without reopening the screen.
     */
    public class PeerEnableReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshSwitchState();
        }
    }

    // Tokens are kept while quick balance is switched on for the phone.
    public final void disableQuickBalanceSession() {

        // The id and token are cleared only when "is_quickbalance_on" is missing or false. When it
        // is true, both stay for the phone's quick balance, and only the wear permission is turned
        // off and sent.
        if (!PreferenceUtils.contains("is_quickbalance_on") || !PreferenceUtils.getBoolean("is_quickbalance_on")) {
            QuickBalanceHelper.getInstance().clearEnabledId();
            PreferenceUtils.remove("qb_oauth_token");
        }
        PreferenceUtils.putBoolean("isWearPermissionEnabled", false);
        WearDataSync.sendPermissionStatus();
        AnalyticsTracker.trackState(IfsAppState.TRACK_ANDROID_WEAR_QUICK_BALANCE_DISABLED);

        refreshSwitchState();

    }
}
