/*
 * Inflates a single TextView header showing the formatted oob_phone_number_key from the host
 * intent. While resumed, the fragment listens on the config cache's event bus for an
 * OOBCompleteEvent. An accepted check continues through navigateAfterAccept. A declined one opens
 * MFAOOBStatusActivity with mfaKeySuccess set to DENIED and passes true to
 * launchIntentAndMaybeFinish.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.events.OOBCompleteEvent;
import com.banking.bankinglibrary.utils.Utils;

import org.greenrobot.eventbus.Subscribe;

/**
 * The header of the out-of-band step (MFAPollStatusActivity): the number the bank reaches. When
 * OOBPollingFragment reports the check accepted, the login goes on; declined, it ends.
 */
public class MFAPollStatusFragment extends AbstractLoginFragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance) {
        TextView header = (TextView) getThemedInflater(layoutInflater).inflate(R.layout.mfa_poll_header_layout, container, false);
        header.setText(getString(R.string.mfa_reaching_you_at,
                Utils.formatPhoneNumber(getActivityIntent().getStringExtra("oob_phone_number_key"))));
        return header;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only from onResume to onPause, so an OOBCompleteEvent posted while
        // the screen is paused does not reach onCheckComplete.
        Utils.getConfigCache().register(this);
    }

    @Override
    public void onPause() {
        Utils.getConfigCache().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onCheckComplete(OOBCompleteEvent event) {
        if (event.isAccepted()) {
            navigateAfterAccept();
        } else {
            launchIntentAndMaybeFinish(new Intent(hostActivity, MFAOOBStatusActivity.class).putExtra("mfaKeySuccess", "DENIED"), true);
        }
    }
}
