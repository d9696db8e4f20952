/*
 * The form configures a Builder whose fields build() hands to the fragment by reference.
 * onCreateDialog turns them into the message and buttons. Nothing is written to the arguments, so
 * after recreation the builder is null and the fragment only closes itself.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.TransferUtils.LoanOverpaymentDisplayOption;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Asks the user to confirm a business transfer: its accounts, amount, the bank's fee and, for a
 * loan payment, how it is applied. Its buttons call the form's listeners, which close it.
 */
public class ConfirmTransferDialogFragment extends DialogFragment {

    /**
     * Kept by reference only; null after the fragment is recreated.
     */
    private Builder builder;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Its listeners are the form's and are not kept: a recreated dialog only closes.
        if (builder == null) {
            // Returns an empty dialog as well, because onCreateDialog must not return null.
            dismissAllowingStateLoss();
            return new AlertDialog.Builder(requireActivity()).create();
        }
        // The amount is normalized, then formatted. An empty or null fee is shown as a formatted
        // "0", and any other fee is shown exactly as given.
        String message = getString(R.string.transfer_confirm_message, Utils.formatCurrency(TransferUtils.normalizeAmount(builder.amount)),
                TransferUtils.getAccountLabel(builder.from), TransferUtils.getAccountLabel(builder.to),
                TextUtils.isEmpty(builder.fee) ? Utils.formatCurrency("0") : builder.fee);
        // The overpayment line needs both a destination that supports overpayment and a chosen
        // option. The option's string form follows the prefix.
        if (TransferUtils.supportsOverpayment(builder.to) && builder.option != null) {
            message += "\n" + getString(R.string.transfer_type_prefix) + builder.option;
        }
        // The form's listeners are attached as given; a null one makes its button only close the
        // dialog.
        return new AlertDialog.Builder(requireActivity()).setTitle(R.string.transfer_confirm_title).setMessage(message)
                .setPositiveButton(android.R.string.ok, builder.positive)
                .setNegativeButton(android.R.string.cancel, builder.negative).create();
    }

    public static class Builder {
        private Account from;
        private Account to;
        private String amount;
        private String fee;
        private LoanOverpaymentDisplayOption option;
        private DialogInterface.OnClickListener positive;
        private DialogInterface.OnClickListener negative;

        public Builder setFromAccount(Account from) {
            this.from = from;
            return this;
        }

        public Builder setToAccount(Account to) {
            this.to = to;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder setFee(String fee) {
            this.fee = fee;
            return this;
        }

        public Builder setOverpaymentOption(LoanOverpaymentDisplayOption option) {
            this.option = option;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener positive) {
            this.positive = positive;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener negative) {
            this.negative = negative;
            return this;
        }

        /**
         * The fragment keeps this same builder, so setters called after build() still change a
         * dialog that has not been created yet.
         */
        public ConfirmTransferDialogFragment build() {
            ConfirmTransferDialogFragment fragment = new ConfirmTransferDialogFragment();
            fragment.builder = this;
            return fragment;
        }
    }
}
