package com.banking.bankinglibrary.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;

/** Fills the business transfer form's account rows: a field shows its text, or goes when it has none. */
public final class ViewTextHelper {

    private ViewTextHelper() {
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public static void hide(TextView view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** The available balance, or the balance; the destination row (101) of a loan shows what it owes. */
    public static String getBalanceText(Account account, int requestType) {
        String balance = TextUtils.isEmpty(account.getAvailableBalance()) ? account.getBalance() : account.getAvailableBalance();
        return TextUtils.isEmpty(balance) ? "" : Utils.getFormattedString(
                requestType == 101 && TransferUtils.supportsOverpayment(account) ? R.string.transfer_row_owed : R.string.transfer_row_available,
                Utils.formatCurrency(balance));
    }

    /** The destination row's extra line: a loan's next payment and due date, nothing for other accounts. */
    public static String getExtraText(Account account, int requestType) {
        return TransferUtils.supportsOverpayment(account) && !TextUtils.isEmpty(account.getNextPayment())
                ? Utils.getFormattedString(R.string.transfer_row_next_payment, Utils.formatCurrency(account.getNextPayment()),
                account.getDueDate() != null ? account.getDueDate() : "")
                : "";
    }

    /** The shown fields' texts, for the screen reader. */
    public static String joinLabels(TextView... views) {
        StringBuilder text = new StringBuilder();
        for (TextView view : views) {
            if (view != null && view.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(view.getText())) {
                text.append(' ').append(view.getText());
            }
        }
        return text.toString();
    }
}
