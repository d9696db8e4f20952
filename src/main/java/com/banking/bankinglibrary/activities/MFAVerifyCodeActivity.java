/*
 * Hosts the one-time-code step under the secure-login title, with the Up button hidden.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.Utils;

/** One-time-code step of the secure-login flow (MFAVerifyCodeFragment). */
public class MFAVerifyCodeActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Up navigation is off, so the action bar gives no way back from this step.
        actionBarWrapper.setHomeAsUpEnabled(false);
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        this.setupLayout(R.layout.mfa_verify_code_activity, new int[] {R.id.fragment_mfaVerifyCode});
    }
}
