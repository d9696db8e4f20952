/*
 * Shows one of three error panels for the peer-to-peer flow, chosen by the serializable error type
 * in the fragment arguments, and wires the panels' buttons either to a support call or to a return
 * to account details. onActivityCreated drives setup: it casts the host to P2PActivity, posts two
 * tab messages, selects the first tab, binds the buttons, resets the host fragment and applies
 * typefaces, all of which look up views inflated in onCreateView. A support call may first need
 * the CALL_PHONE runtime permission, whose answer arrives in onRequestPermissionsResult under
 * request code 5. Back presses and the accounts buttons end the host's data session before routing
 * to AccountDetailActivity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.controller.BaseP2PFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.utils.AppLinkRouter;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.ui.TextFontHelper;
import navigation.ActivityNavigator;

public class P2PErrorFragment extends BaseP2PFragment {

    public ActivityNavigator activityNavigator;
    /**
     * Assigned in onActivityCreated; onResume, openAccountDetail and refreshP2PData dereference
     * it, so they rely on that step having run first.
     */
    public P2PActivity p2pActivity;
    public Typeface instructionTypeface;
    public Typeface titleTypeface;
    public Typeface detailTypeface;

    /**
     * Does nothing when there is no FI data, the number is empty or the device cannot place calls.
     * If no request is pending and the permission is missing, it asks and the call is placed later
     * from onRequestPermissionsResult. Otherwise, including while a request is still pending, it
     * dials straight away.
     */
    public final void callSupport() {
        try {
            Utils.logMessage("P2PFragment", "Call Support");
            P2PFIDataContainer fiInfo = getFiDataContainer();
            if (fiInfo != null) {
                String number = fiInfo.getPhoneNumber();

                if (!TextUtils.isEmpty(number) && DeviceUtils.canMakeCalls()) {
                    // Request code 5 identifies the phone call permission request
                    if (!PermissionUtils.isRequestInProgress() && PermissionUtils.isPermissionMissing(getActivity(), android.Manifest.permission.CALL_PHONE)) {
                        PermissionUtils.requestPermission(this, android.Manifest.permission.CALL_PHONE, 5);
                    } else {
                        Utils.callPhone(number);
                    }
                }
            }
        } catch (ActivityNotFoundException ae) {
            // Only ActivityNotFoundException is caught and logged here; any other exception
            // propagates to the click handler.
            Utils.logMessage("debug", "Call failed" + ae.getMessage());
        }
    }

    /**
     * Each call makes at most one panel visible. Example: OOB_NO_DESTINATIONS shows verify_layout.
     * A null or any other enum value matches no branch, so every panel keeps the visibility set in
     * the layout.
     */
    public final void showErrorLayout(P2POOBErrorNotificationEnum oobErrorNotification) {
        P2POOBErrorNotificationEnum errorType = oobErrorNotification;
        if (P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR == errorType) {
            View errorLayout = findView(R.id.error_layout);

            errorLayout.setVisibility(View.VISIBLE);
        } else if (P2POOBErrorNotificationEnum.OOB_NO_DESTINATIONS == errorType) {
            View verificationLayout = findView(R.id.verify_layout);
            verificationLayout.setVisibility(View.VISIBLE);
        } else if (P2POOBErrorNotificationEnum.OOB_ERROR_NONE == errorType) {
            View holdLayout = findView(R.id.hold_layout);
            holdLayout.setVisibility(View.VISIBLE);
        }
    }

    public final Intent createAccountDetailIntent() {
        Intent acctDetail = new Intent(context, AccountDetailActivity.class);
        // SINGLE_TOP together with REORDER_TO_FRONT brings an existing AccountDetailActivity
        // forward instead of stacking a new copy.
        acctDetail.setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return acctDetail;
    }

    public final void openAccountDetail() {
        // The host's data session is ended before navigation leaves this screen.
        p2pActivity.endDataSession();
        AppLinkRouter.route(activityNavigator, getActivity(), createAccountDetailIntent());
    }

    public final void noOp() {
    }

    public final View.OnClickListener createCallClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSupport();
            }
        };
    }

    public final View.OnClickListener createAccountsClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAccountDetail();
            }
        };
    }

    public final View.OnClickListener createViewActivitiesClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noOp();
            }
        };
    }

    public void selectFirstTab() {
        int tabPosition = 0;
        selectNavigationTab(tabPosition);
    }

    public final void refreshP2PData() {
        p2pActivity.resetFragment();
    }

    public final void setupButtons() {
        // check what error to display and switch to correct layout.
        Bundle bundle = getArguments();
        // Used only when there are no arguments at all; if arguments exist but lack the key,
        // getSerializable yields null and no panel is shown.
        P2POOBErrorNotificationEnum errorType = P2POOBErrorNotificationEnum.OOB_ERROR_NONE;

        if (null != bundle) {
            errorType = (P2POOBErrorNotificationEnum) bundle.getSerializable("p2p_error_type_key");
        }

        showErrorLayout(errorType);

        // All six buttons are looked up whichever panel is visible, so the layout must contain
        // every one of these ids for the setOnClickListener calls below to succeed.
        Button btnCallErrorLayout = (Button) findView(R.id.Btn_callus);
        Button btnCallVerifyLayout = (Button) findView(R.id.Btn_callustoVerify);
        Button btnViewActivitiesHoldLayout = (Button) findView(R.id.Btn_ViewActivities);
        Button btnGotoSummaryHoldLayout = (Button) findView(R.id.Btn_GotoSummary);
        Button btnGotoAccountsErrorLayout = (Button) findView(R.id.Btn_GotoAccounts);
        Button btnGotoAccountsVerifyLayout = (Button) findView(R.id.Btn_verifyToAccounts);

        // Both call buttons dial support; the summary button and both accounts buttons open
        // account details; the view-activities button does nothing.
        btnCallErrorLayout.setOnClickListener(createCallClickListener());
        btnCallVerifyLayout.setOnClickListener(createCallClickListener());
        btnViewActivitiesHoldLayout.setOnClickListener(createViewActivitiesClickListener());
        btnGotoSummaryHoldLayout.setOnClickListener(createAccountsClickListener());
        btnGotoAccountsErrorLayout.setOnClickListener(createAccountsClickListener());
        btnGotoAccountsVerifyLayout.setOnClickListener(createAccountsClickListener());
    }

    public final void loadTypefaces() {
        instructionTypeface = TextFontHelper.loadFontByIndex(context, 13);
        titleTypeface = TextFontHelper.loadFontByIndex(context, 11);
        detailTypeface = TextFontHelper.loadFontByIndex(context, 2);

        TextView textToChange = (TextView) findView(R.id.p2p_detailText);
        textToChange.setTypeface(detailTypeface);

        // The hold, error and verify panels share this one instruction typeface.
        TextView holdInstruction = (TextView) findView(R.id.hold_instructions);
        holdInstruction.setTypeface(instructionTypeface);

        TextView errorInstruction = (TextView) findView(R.id.error_instructions);
        errorInstruction.setTypeface(instructionTypeface);

        TextView verifyInstruction = (TextView) findView(R.id.verify_instructions);
        verifyInstruction.setTypeface(instructionTypeface);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires that this fragment is hosted by a P2PActivity.
        p2pActivity = (P2PActivity) getActivity();

        p2pActivity.showFragmentMessage(Utils.getStringResource(R.string.p2p_activities_tab_tag));
        p2pActivity.showFragmentMessage(Utils.getStringResource(R.string.p2p_pay_tab_tag));

        selectFirstTab();
        setupButtons();
        refreshP2PData();
        loadTypefaces();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = getThemedInflater(inflater);
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied; rootView is stored for the findView lookups made later.
        rootView = localInflater.inflate(R.layout.p2p_activities_error_layout, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 5 is handled. The in-progress flag is cleared before the grant is
        // checked, so a later callSupport can ask again even after a denial.
        if (requestCode == 5) {
            // Received permission result for phone call permission.
            PermissionUtils.setRequestInProgress(false);
            // Check if the only required permission has been granted
            if (PermissionUtils.isGranted(grantResults)) {
                // Call permission has been granted, launch intent
                P2PFIDataContainer fiInfo = getFiDataContainer();
                if (fiInfo != null) {
                    // The FI data is read again here rather than reusing the number from
                    // callSupport.
                    Utils.callPhone(fiInfo.getPhoneNumber());
                }
            } else {
                // Call permission is denied. Display an error.
                PermissionUtils.showExplanationDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
            }
        }

    }

    @Override
    public void onResume() {
        // resetFragment runs before super.onResume and also in onActivityCreated, so the first
        // display resets the host twice.
        p2pActivity.resetFragment();
        super.onResume();
    }

    @Override
    public boolean handleBackPressed() {
        // Back always leads to account details, and true is returned every time.
        openAccountDetail();
        return true;
    }

}
