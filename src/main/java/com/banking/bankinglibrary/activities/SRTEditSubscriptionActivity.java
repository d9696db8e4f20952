/*
 * Form for creating or editing a scheduled transfer between the user's own accounts. onCreate
 * fills two spinners from the session's sorted account list and keeps accountIds in the same
 * order, so a spinner position maps to an account id; when editing, it pre-fills the form. Save
 * builds a request body and runs the put command for an edit or the create command for a new
 * transfer. This activity is the listener for both commands: success sets the result and finishes,
 * and failure shows the error message.
 */
package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.core.commands.CreateScheduledTransferCommand;
import com.banking.core.commands.PutScheduledTransfersCommand;
import com.banking.core.models.request.ScheduleTransferRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SubscriptionsModel;

import java.util.ArrayList;
import java.util.List;

import app.session.SessionManager;

/**
 * Schedules a transfer between the user's accounts, or changes the one given as
 * EDIT_SUBSCRIPTION_KEY; the result is 103 for a new one and 104 for a change.
 */
public class SRTEditSubscriptionActivity extends IFSActivityController
        implements PutScheduledTransfersCommand.PutScheduledTransfersListener {
    /**
     * Null when creating; it decides both which command runs and which result code is set.
     */
    private Subscription subscription;
    /**
     * Parallel to the spinner entries: index i holds the id of the account shown at position i.
     */
    private final List<String> accountIds = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupLayout(R.layout.srt_edit_activity, null);
        ScheduledTransferViewModel item = (ScheduledTransferViewModel) getIntent().getSerializableExtra("EDIT_SUBSCRIPTION_KEY");
        subscription = item != null ? item.getSubscription() : null;
        AccountDetailsDataContainer accounts = (AccountDetailsDataContainer) SessionManager.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        List<String> names = new ArrayList<>();
        // Precondition: the account container must already be in the session, since it is used
        // without a check.
        for (Account account : accounts.getSortedList()) {
            accountIds.add(account.getAcctIdentifier());
            names.add(account.getName());
        }
        Spinner from = findViewById(R.id.srt_from);
        Spinner to = findViewById(R.id.srt_to);
        from.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        to.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        EditText amount = findViewById(R.id.srt_amount);
        if (subscription != null) {
            // Each selection follows the id's index in accountIds; an id that is not in the list
            // yields -1.
            from.setSelection(accountIds.indexOf(subscription.getFromAccountId()));
            to.setSelection(accountIds.indexOf(subscription.getToAccountId()));
            amount.setText(subscription.getAmount());
        }
        findViewById(R.id.srt_save).setOnClickListener(v -> {
            // An edit keeps its subscription id and frequency, while a new transfer has a null id
            // and MONTHLY. For example, editing a WEEKLY transfer sends its id with WEEKLY,
            // together with whichever accounts the spinners now show.
            ScheduleTransferRequestBody body = new ScheduleTransferRequestBody(
                    subscription != null ? subscription.getSubscriptionId() : null,
                    accountIds.get(from.getSelectedItemPosition()), accountIds.get(to.getSelectedItemPosition()),
                    amount.getText().toString(), subscription != null ? subscription.getFrequency() : "MONTHLY");
            // The list loaded last is out of date now: no longer the session's last request.
            SessionManager.getInstance().setCurrentRequestType(-1);
            if (subscription != null) {
                new PutScheduledTransfersCommand(this, body, this).execute();
            } else {
                new CreateScheduledTransferCommand(this, body, this).execute();
            }
        });
    }

    @Override
    public void onScheduledTransfersSuccess(SubscriptionsModel model) {
        // Both commands report here, so the two cases are told apart by whether a subscription was
        // loaded.
        setResult(subscription != null ? 104 : 103);
        finish();
    }

    @Override
    public void onScheduledTransfersFailure(ErrorResponse errorResponse) {
        showSnackbar(errorResponse.getMessage());
    }
}
