/*
 * Shows the result of a check deposit. It builds a ConfirmationViewModel from the bundle extra
 * KEY_CONFIRMATION_DATA on the host activity's intent and writes two formatted strings: the
 * currency-formatted amount with the account name and number, and the confirmation number with the
 * status. Its one button finishes the host activity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import confirmation.ConfirmationViewModel;
import navigation.ActivityNavigator;

/** The deposit's confirmation: the amount, the account, the bank's status and confirmation number (KEY_CONFIRMATION_DATA); Done leaves. */
public class CheckDepositConfirmationFragment extends HiltBaseFragment {
    public ActivityNavigator activityNavigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rdc_checkdepositconfirmation_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The data comes from the host activity's intent, not from fragment arguments. The
        // confirmation therefore depends on how the activity was started.
        ConfirmationViewModel confirmation = new ConfirmationViewModel(getActivityIntent().getBundleExtra("KEY_CONFIRMATION_DATA"));
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.rdc_confirmation_text, Utils.formatCurrency(confirmation.amount),
                confirmation.accountName, confirmation.accountNumber));
        ((TextView) view.findViewById(R.id.Txt_components)).setText(getString(R.string.rdc_confirmation_number,
                confirmation.confirmationNumber, confirmation.depositStatus));
        // Done only finishes the host activity; nothing is sent or saved.
        view.findViewById(R.id.Btn_look).setOnClickListener(v -> finishActivity());
    }
}
