package com.banking.bankinglibrary.activities;

import android.os.Bundle;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.OOBPollingFragment;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Out-of-band step of the secure-login flow: the bank texts or calls the number in the extras
 * (oob_contact_id_key, oob_phone_number_key, oob_country_code_key, oob_protocol_key) and
 * OOBPollingFragment polls for the answer, which MFAPollStatusFragment acts on.
 */
public class MFAPollStatusActivity extends MfaPollStatusBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarWrapper.setHomeAsUpEnabled(false);
        actionBarWrapper.setTitle(Utils.getStringResource(R.string.mfa_secure_login));
        this.setupLayout(R.layout.mfa_poll_status_activity,
                new int[] {R.id.fragment_mfaPollStatus, R.id.fragment_oobPolling});
    }

    /** Polling starts once the fragments are set up, with the extras as its polling info. */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ((OOBPollingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_oobPolling))
                    .setPollingInfo(getIntent().getExtras());
        }
    }
}
