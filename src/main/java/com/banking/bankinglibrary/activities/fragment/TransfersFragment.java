/*
 * Loads the session's accounts into two spinners, checks the entered amount, asks the bank for the
 * fee and shows a confirmation dialog. Only its OK button sends TransferMoneyCommand, which
 * answers through onTransferResponse or onTransferError. The accounts list and both spinners share
 * one order, so a spinner position is also an index into accounts. The page also lists recipients
 * the host reports through onRecipientAdded, each fetched from the bank, and removes one only
 * after the bank confirms the delete.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity;
import com.banking.bankinglibrary.activities.TransferDetailActivity;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.DeleteSingleRecipientCommand;
import com.banking.core.commands.ServiceCommand;
import com.banking.core.commands.TransferMoneyCommand;
import com.banking.core.models.request.TransferMoneyRequestBody;
import com.banking.core.models.response.DeleteSingleRecipientResponseModel;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.RecipientModel;
import com.banking.core.models.response.TransferResponseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.SessionManager;
import recipient.IntraFIRecipient;

/**
 * The personal transfer page: a transfer between the user's own accounts of the session, its fee
 * quoted by the bank and confirmed, then made through TransferMoneyCommand.
 */
public class TransfersFragment extends BaseFragment implements TransferMoneyCommand.Listener {
    /**
     * Index-aligned with the spinner names: entry i is the account shown at position i in both
     * spinners.
     */
    private final List<Account> accounts = new ArrayList<>();
    private Spinner fromSpinner;
    private Spinner toSpinner;
    private MoneyControl moneyControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.fragment_transfers, container, false);
        // The account details must already be in the session; the cast and getSortedList() rely on
        // it.
        AccountDetailsDataContainer details = (AccountDetailsDataContainer) SessionManager.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        List<String> names = new ArrayList<>();
        // The sorted order fixes the spinner order, and later lookups by position depend on it.
        for (Account account : details.getSortedList()) {
            accounts.add(account);
            names.add(account.getName());
        }
        fromSpinner = rootView.findViewById(R.id.transfer_from);
        toSpinner = rootView.findViewById(R.id.transfer_to);
        // Both spinners get the same name list, so one position means the same account in either.
        fromSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, names));
        toSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, names));
        moneyControl = rootView.findViewById(R.id.transfer_amount);
        // The lower bound is 0; the upper bound comes from TransferUtils.getMaximumAmount().
        moneyControl.setMinMaxFilter("0", TransferUtils.getMaximumAmount());
        // Pre-fills the amount from the "pay button to Transfer" argument; requireArguments()
        // throws when the fragment has no arguments.
        moneyControl.setAmount(requireArguments().getString("pay button to Transfer"));
        rootView.findViewById(R.id.transfer_submit).setOnClickListener(v -> submit());
        // The host (TransferActivity) takes the page's answer (request 99) and hands the new recipient here.
        rootView.findViewById(R.id.transfer_add_recipient).setOnClickListener(v -> requireActivity()
                .startActivityForResult(new Intent(requireContext(), AddIntraFIRecipientActivity.class), 99));
        return rootView;
    }

    /** A checked transfer asks the bank for its fee first; the bank refuses one over the balance. */
    private void submit() {
        // Looks up accounts by the selected positions, which works because the lists are aligned.
        Account from = accounts.get(fromSpinner.getSelectedItemPosition());
        Account to = accounts.get(toSpinner.getSelectedItemPosition());
        // Normalized first, so both the check and Double.parseDouble below see the same string.
        String amount = TransferUtils.normalizeAmount(moneyControl.getAmountString());
        TransferUtils.ValidationResult result = TransferUtils.validateTransfer(from, to, amount, false);
        // A same-account choice gets its own message; every other failure shows the generic
        // invalid-amount text.
        if (result != TransferUtils.ValidationResult.VALID) {
            showAlert(getString(result == TransferUtils.ValidationResult.TO_AND_FROM_ACCTS_SAME
                            ? R.string.Select_dif_account : R.string.transfer_amount_invalid),
                    R.string.Dialog_Information_Title, android.R.string.ok);
            return;
        }
        // Only the amount and the two account identifiers are filled; the remaining fields are
        // blank or null.
        TransferMoneyRequestBody body = new TransferMoneyRequestBody(Double.parseDouble(amount),
                from.getAcctIdentifier(), "", null, null, null, to.getAcctIdentifier(), null, null, null);
        // The anonymous command is its own Retrofit callback, so onExecute enqueues the call with
        // this and the result comes back in onSuccess or onFailure.
        executeCommand(new ServiceCommand<TransferResponseModel>(this, requireContext()) {
            @Override
            protected void onExecute() {
                getApi().getTransferFee("true", body).enqueue(this);
            }

            @Override
            protected void onSuccess(TransferResponseModel model) {
                dismissLoadingDialog();
                // Carries the same body and accounts into the dialog, so the confirmed transfer is
                // exactly the one that was quoted.
                confirm(body, from, to, model.getTransferResponse().getTransferFee());
            }

            @Override
            protected void onFailure(ErrorResponse errorResponse) {
                onTransferError(errorResponse);
            }
        }, 0, 1065);
    }

    /**
     * OK sends the transfer with this fragment as the listener; Cancel only closes the dialog and
     * sends nothing.
     */
    private void confirm(TransferMoneyRequestBody body, Account from, Account to, String fee) {
        new AlertDialog.Builder(requireContext()).setTitle(R.string.transfer_confirm_title)
                .setMessage(getString(R.string.transfer_confirm_message, Utils.formatCurrency(String.valueOf(body.getAmount())),
                        from.getName(), to.getName(), Utils.formatCurrency(fee)))
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        executeCommand(new TransferMoneyCommand(requireContext(), "true", body, this), 0, 1005))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void onTransferResponse(TransferResponseModel model) {
        dismissLoadingDialog();
        // Tells the accounts screen that balances changed; it loads them again when it is back in front.
        PreferenceUtils.putBoolean("updateAcc", true);
        Utils.refreshAccountDetails();
        // The selections and amount are read again at answer time, not captured at submit, so the
        // receipt shows what the controls hold now.
        Account from = accounts.get(fromSpinner.getSelectedItemPosition());
        Account to = accounts.get(toSpinner.getSelectedItemPosition());
        Intent transferDetail = new Intent(requireContext(), TransferDetailActivity.class);
        transferDetail.putExtra("from Account", from.getName());
        transferDetail.putExtra("Transfer Account", TransferUtils.normalizeAmount(moneyControl.getAmountString()));
        transferDetail.putExtra("displayFromAccNumber", from.getDisplayAccNumber());
        // A period is appended to the bank's Reg E text for display.
        transferDetail.putExtra("displayRegEMessage", model.getTransferResponse().getRegE() + ".");
        transferDetail.putExtra("to Account", to.getName());
        transferDetail.putExtra("displayToAccNumber", to.getDisplayAccNumber());
        // The receipt opens before the host finishes, so the user lands on it.
        startActivity(transferDetail);
        // As the business form does: Back does not return to a form that was already submitted.
        finishHost();
    }

    @Override
    public void onTransferError(ErrorResponse response) {
        // One handler shows every failure on this page (fee, transfer, recipient fetch and delete)
        // under the information title.
        showErrorResponse(response, getString(R.string.Dialog_Information_Title));
    }

    /** A recipient added from this page: the bank's record of it is listed, with Remove. */
    public void onRecipientAdded(IntraFIRecipient recipient) {
        // Fetches the bank's full record by id; the row is added only in onSuccess.
        executeCommand(new ServiceCommand<RecipientModel>(this, requireContext()) {
            @Override
            protected void onExecute() {
                getApi().getRecipient(recipient.getId()).enqueue(this);
            }

            @Override
            protected void onSuccess(RecipientModel model) {
                dismissLoadingDialog();
                showRecipient(model);
            }

            @Override
            protected void onFailure(ErrorResponse errorResponse) {
                onTransferError(errorResponse);
            }
        }, 0, 0);
    }

    /**
     * Each call inflates one row and appends it, so a recipient added twice appears twice.
     */
    private void showRecipient(RecipientModel model) {
        ViewGroup list = rootView.findViewById(R.id.transfer_recipients);
        View row = getLayoutInflater().inflate(R.layout.recipient_row, list, false);
        String account = model.getRecipientAccountNumber();
        ((TextView) row.findViewById(R.id.recipient_name)).setText(getString(R.string.recipient_row, model.getRecipientNickname(),
                model.getRecipientLastname(), account.substring(Math.max(0, account.length() - 4))));
        // Removal asks for confirmation first; Cancel leaves the row in place.
        row.findViewById(R.id.recipient_remove).setOnClickListener(v -> new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.recipient_remove_message, model.getRecipientNickname()))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> removeRecipient(model, list, row))
                .setNegativeButton(android.R.string.cancel, null).show());
        list.addView(row);
    }

    /**
     * The delete query identifies the recipient by its id, account number, nickname and last name,
     * all taken from the fetched record.
     */
    private void removeRecipient(RecipientModel model, ViewGroup list, View row) {
        Map<String, String> query = new HashMap<>();
        query.put("recipientId", model.getRecipientId());
        query.put("recipientAccountNumber", model.getRecipientAccountNumber());
        query.put("recipientNickname", model.getRecipientNickname());
        query.put("recipientLastname", model.getRecipientLastname());
        executeCommand(new DeleteSingleRecipientCommand(requireContext(), query,
                new DeleteSingleRecipientCommand.DeleteSingleRecipientListener() {
                    @Override
                    public void onDeleteRecipientSuccess(DeleteSingleRecipientResponseModel response) {
                        dismissLoadingDialog();
                        // The row goes away only after the bank confirms; on failure it stays and
                        // the error is shown.
                        list.removeView(row);
                    }

                    @Override
                    public void onDeleteRecipientFailure(ErrorResponse errorResponse) {
                        onTransferError(errorResponse);
                    }
                }), 0, 0);
    }
}
