/*
 * Lists each number from the session's MFADataContainer as a row with Text me and Call me buttons,
 * and starts the out-of-band check when one is tapped. Each button carries its ContactInfo as its
 * view tag. onClick turns that into an InitOOBwithDestInfoObj request and keeps the poll-screen
 * intent in pollIntent. The intent is opened only when onStatusEvent sees the status with arg1
 * 2002 and arg2 1030. The enter-code, update-numbers and can't-access buttons open their screens
 * directly, with no request.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAPollStatusActivity;
import com.banking.bankinglibrary.activities.MFASecurityInfoActivity;
import com.banking.bankinglibrary.activities.MFAUpdateChannelActivity;
import com.banking.bankinglibrary.activities.MFAVerifyCodeActivity;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session.SessionManager;

/**
 * The numbers on file (MFAConfirmIdActivity): "Text me" or "Call me" at one starts the
 * out-of-band check there (MFAPollStatusActivity); a code (when the bank issued a code token),
 * updating the numbers and the bank's phone number are the other ways on.
 */
public class MFAConfirmIdFragment extends AbstractLoginFragment {

    /** The out-of-band screen to open once the bank has started the check. */
    private Intent pollIntent;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstance) {
        rootView = getThemedInflater(layoutInflater).inflate(R.layout.mfa_confirm_id_layout, container, false);
        // The container is used without a null check, so the MFA data must already be in the
        // session when this view is created.
        MFADataContainer mfa = (MFADataContainer) SessionManager.getInstance()
                .getDataContainer(MFADataContainer.class.getName());
        LinearLayout rows = (LinearLayout) findView(R.id.number_row_layout);
        for (String number : mfa.getDisplayNumberList()) {
            // Inflated against rows with attachToRoot false, so the row gets LinearLayout params
            // but is added only by the explicit addView below.
            View row = layoutInflater.inflate(R.layout.mfa_text_me_call_me_row, rows, false);
            ((TextView) row.findViewById(R.id.txt_phone_num)).setText(Utils.formatPhoneNumber(number));
            setupChoice(row.findViewById(R.id.btn_text_me), mfa.getSmsMap().get(number));
            setupChoice(row.findViewById(R.id.btn_call_me), mfa.getCallMap().get(number));
            rows.addView(row);
        }
        findView(R.id.btn_enter_code).setVisibility(mfa.getTotpTokenId() != null ? View.VISIBLE : View.GONE);
        findView(R.id.btn_enter_code).setOnClickListener(this);
        findView(R.id.btn_update_numbers).setOnClickListener(this);
        findView(R.id.btn_cant_access).setOnClickListener(this);
        return rootView;
    }

    /**
     * A channel with no ContactInfo for this number hides its button. A hidden view gets no
     * clicks, so onClick can read the tag without checking it for null.
     */
    private void setupChoice(View button, ContactInfo contact) {
        button.setVisibility(contact != null ? View.VISIBLE : View.GONE);
        button.setTag(contact);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_text_me || id == R.id.btn_call_me) {
            ContactInfo contact = (ContactInfo) v.getTag();
            // The same string, SMS for the text button and VOICE for the call button, goes into
            // both the request and the poll screen's oob_protocol_key extra.
            String protocol = id == R.id.btn_text_me ? "SMS" : "VOICE";
            InitOOBwithDestInfoObj oob = new InitOOBwithDestInfoObj();
            oob.setChannelType(protocol);
            oob.setIdType(contact.getIDType());
            oob.setContactInfo(contact.getContactInfo());
            // Built now, while the tapped contact is at hand, but opened only when the bank
            // answers. A second tap before then replaces it with the newer contact.
            pollIntent = new Intent(hostActivity, MFAPollStatusActivity.class)
                    .putExtra("oob_contact_id_key", contact.getIDType())
                    .putExtra("oob_phone_number_key", contact.getContactInfo())
                    .putExtra("oob_country_code_key", contact.getCountryCode())
                    .putExtra("oob_protocol_key", protocol);
            showProgressDialog();
            sendRequest(oob);
        } else if (id == R.id.btn_enter_code) {
            launchIntentAndMaybeFinish(new Intent(hostActivity, MFAVerifyCodeActivity.class), false);
        } else if (id == R.id.btn_update_numbers) {
            launchIntentAndMaybeFinish(new Intent(hostActivity, MFAUpdateChannelActivity.class), false);
        } else if (id == R.id.btn_cant_access) {
            launchIntentAndMaybeFinish(new Intent(hostActivity, MFASecurityInfoActivity.class), false);
        }
    }

    /** The bank started the out-of-band check: its screen opens. */
    @Override
    public void onStatusEvent(Message msg) {
        // The pollIntent check ties this status to a request sent from this screen. Clearing it
        // afterwards sends a repeated status to the base class instead of opening the poll screen
        // twice.
        if (msg.arg1 == 2002 && msg.arg2 == 1030 && pollIntent != null) {
            hideLoading();
            launchIntentAndMaybeFinish(pollIntent, false);
            pollIntent = null;
        } else {
            super.onStatusEvent(msg);
        }
    }
}
