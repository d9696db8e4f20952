/*
 * Shows one line of text telling the user why the out-of-band secure-login check failed.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/** The secure-login check ended without success: "mfaKeySuccess" says how (DENIED or EXCEEDED). */
public class MFAOOBStatusActivity extends IFSActivityController {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView status = new TextView(this);
        status.setPadding(48, 48, 48, 48);
        // Any other value, compared without regard to case and including a missing extra, shows
        // the exceeded message.
        status.setText("DENIED".equalsIgnoreCase(getIntent().getStringExtra("mfaKeySuccess"))
                ? R.string.mfa_oob_denied : R.string.mfa_oob_exceeded);
        // The text view is added straight to the controller's content container; no layout is set
        // up.
        contentContainer.addView(status);
    }
}
