package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.utils.DeviceUtils;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;
import app.configuration.FiConfigurations;

/**
 * Shows the institution's configured support phone number on the MFA security info screen. On
 * phone devices, tapping the number dials it.
 */
public class MFASecurityInfoFragment extends AbstractLoginFragment {

    /**
     * Show Phone number once we get the valid phone number
     */
    public final void showPhoneNumber() {

        this.popToStart();

        // get the phone number from the configs
        final String phone =
                FiConfigurations.getConfiguration(FISpecificConfiguration.class).getPhone()
                        .getPhoneNumber();

        TextView phnumText = (TextView) findView(R.id.txt_phnum);
        if ((phone != null) && (phone.length() > 0)) {
            // Removes parentheses and hyphens before formatting, so "(555)123-4567" becomes
            // "5551234567". Spaces are kept.
            String phoneNumber = phone.replace("(", "").replace(")", "").replace("-", "");

            phoneNumber = Utils.formatPhoneNumber(phoneNumber);
            phnumText.setText(phoneNumber);

            if (DeviceUtils.canMakeCalls()) {
                phnumText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Asks for CALL_PHONE only when no other permission request is in
                        // progress; otherwise it dials straight away. Request code 5 must match
                        // the code checked in onRequestPermissionsResult.
                        if (!PermissionUtils.isRequestInProgress() && PermissionUtils.isPermissionMissing(getActivity(), Manifest.permission.CALL_PHONE)) {
                            PermissionUtils.requestPermission(getActivity(), Manifest.permission.CALL_PHONE, 5);
                        } else {
                            dialPhoneNumber();
                        }
                    }
                });
            } else {
                // if it is not call capable device set the text color to black and do not set
                // onclick listener
                phnumText.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            // hide phone number

            LinearLayout numLayout = (LinearLayout) findView(R.id.layout_number);

            // When the configured number is null or empty, both the divider line and the number
            // row are hidden.
            ImageView imgLine = (ImageView) findView(R.id.img_line);
            imgLine.setVisibility(View.GONE);
            numLayout.setVisibility(View.GONE);
        }
    }

    public final void dialPhoneNumber() {
        // get the phone number from the configs
        final String phone =
                FiConfigurations.getConfiguration(FISpecificConfiguration.class).getPhone()
                        .getPhoneNumber();

        // Reads the configuration again and passes the raw number, not the formatted text shown on
        // screen.
        Utils.callPhone(phone);
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed and shows dialog 113 instead of leaving the screen.
        showDialog(113);
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist only after onCreateView, so the number is filled in here.
        showPhoneNumber();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance) {
        LayoutInflater wrappedInflater = getThemedInflater(layoutInflater);
        rootView = wrappedInflater.inflate(R.layout.mfa_static_info_layout, null);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
        // Only the CALL_PHONE request (code 5) is handled. The in-progress flag is cleared before
        // dialing or showing the denial, so a later tap can ask again.
        if (requestCode != 5) {
            return;
        }
        PermissionUtils.setRequestInProgress(false);
        if (PermissionUtils.isGranted(grantResults)) {
            dialPhoneNumber();
        } else {
            PermissionUtils.showExplanationDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
        }
    }
}
