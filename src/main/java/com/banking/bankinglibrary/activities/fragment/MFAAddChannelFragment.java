/*
 * Shows the phone number to add or change, prefilled from the host intent's phoneNumber extra.
 * Save sends an UpdateChannelInfoObj built from the intent's activityType, keyIdType and
 * countryCode extras plus the field's text. The answer comes back through onStatusEvent: the
 * status with arg1 2002 and arg2 1031 hides the loading view and opens MFAConfirmIdActivity. Every
 * other status goes to the base class.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.model.request.beans.UpdateChannelInfoObj;

/**
 * The number to add, or the new form of the one to change (MFAAddChannelActivity). Saved, the
 * numbers on file show again as the bank now holds them.
 */
public class MFAAddChannelFragment extends AbstractLoginFragment {

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance) {
        rootView = getThemedInflater(layoutInflater).inflate(R.layout.mfa_add_channel_layout, container, false);
        ((EditText) findView(R.id.edit_phone)).setText(getActivityIntent().getStringExtra("phoneNumber"));
        findView(R.id.btn_save).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Intent intent = getActivityIntent();
        showProgressDialog();
        // activityType falls back to 1 when the host intent lacks it. The number is trimmed, so
        // spaces typed around it are not sent.
        sendRequest(new UpdateChannelInfoObj(intent.getIntExtra("activityType", 1), intent.getStringExtra("keyIdType"),
                intent.getStringExtra("countryCode"), ((EditText) findView(R.id.edit_phone)).getText().toString().trim()));
    }

    @Override
    public void onStatusEvent(Message msg) {
        if (msg.arg1 == 2002 && msg.arg2 == 1031) {
            hideLoading();
            launchIntentAndMaybeFinish(new Intent(hostActivity, MFAConfirmIdActivity.class), true);
        } else {
            super.onStatusEvent(msg);
        }
    }
}
