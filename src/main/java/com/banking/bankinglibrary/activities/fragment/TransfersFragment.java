package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.PreferenceUtils;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.ServiceCommand;
import com.banking.core.commands.TransferMoneyCommand;
import com.banking.core.models.request.TransferMoneyRequestBody;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.TransferResponseModel;

import java.util.ArrayList;
import java.util.List;

import app.session.SessionManager;
import recipient.IntraFIRecipient;

/**
 * The personal transfer page: a transfer between the user's own accounts of the session, its fee
 * quoted by the bank and confirmed, then made through TransferMoneyCommand.
 */
public class TransfersFragment extends BaseFragment implements TransferMoneyCommand.Listener {
    private final List<Account> accounts = new ArrayList<>();
    private Spinner fromSpinner;
    private Spinner toSpinner;
    private MoneyControl moneyControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getThemedInflater(inflater).inflate(R.layout.fragment_transfers, container, false);
        AccountDetailsDataContainer details = (AccountDetailsDataContainer) SessionManager.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        List<String> names = new ArrayList<>();
        for (Account account : details.getSortedList()) {
            accounts.add(account);
            names.add(account.getName());
        }
        fromSpinner = rootView.findViewById(R.id.transfer_from);
        toSpinner = rootView.findViewById(R.id.transfer_to);
        fromSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, names));
        toSpinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, names));
        moneyControl = rootView.findViewById(R.id.transfer_amount);
        moneyControl.setMinMaxFilter("0", TransferUtils.getMaximumAmount());
        moneyControl.setAmount(requireArguments().getString("pay button to Transfer"));
        rootView.findViewById(R.id.transfer_submit).setOnClickListener(v -> submit());
        return rootView;
    }

    /** A checked transfer asks the bank for its fee first; the bank refuses one over the balance. */
    private void submit() {
        Account from = accounts.get(fromSpinner.getSelectedItemPosition());
        Account to = accounts.get(toSpinner.getSelectedItemPosition());
        String amount = TransferUtils.normalizeAmount(moneyControl.getAmountString());
        TransferUtils.ValidationResult result = TransferUtils.validateTransfer(from, to, amount, false);
        if (result != TransferUtils.ValidationResult.VALID) {
            showAlert(getString(result == TransferUtils.ValidationResult.TO_AND_FROM_ACCTS_SAME
                            ? R.string.Select_dif_account : R.string.transfer_amount_invalid),
                    R.string.Dialog_Information_Title, android.R.string.ok);
            return;
        }
        TransferMoneyRequestBody body = new TransferMoneyRequestBody(Double.parseDouble(amount),
                from.getAcctIdentifier(), "", null, null, null, to.getAcctIdentifier(), null, null, null);
        executeCommand(new ServiceCommand<TransferResponseModel>(this, requireContext()) {
            @Override
            protected void onExecute() {
                getApi().getTransferFee("true", body).enqueue(this);
            }

            @Override
            protected void onSuccess(TransferResponseModel model) {
                dismissLoadingDialog();
                confirm(body, from, to, model.getTransferResponse().getTransferFee());
            }

            @Override
            protected void onFailure(ErrorResponse errorResponse) {
                onTransferError(errorResponse);
            }
        }, 0, 1065);
    }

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
        moneyControl.setAmount("");
        showAlert(model.getTransferResponse().getRegE(), R.string.terminal_success_screen_title, android.R.string.ok);
    }

    @Override
    public void onTransferError(ErrorResponse response) {
        showErrorResponse(response, getString(R.string.Dialog_Information_Title));
    }

    /** A recipient added from this page; transfers here are between the user's own accounts only. */
    public void onRecipientAdded(IntraFIRecipient recipient) {
    }
}
