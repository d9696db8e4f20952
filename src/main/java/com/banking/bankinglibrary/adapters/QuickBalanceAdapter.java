/*
 * Fills a ListView with one row per QuickBalanceDataContainer, showing name, balance, a
 * transactions link and a transactions text. A tap on the link calls back into the owning
 * QuickBalanceFragment with the row's position. The fragment then changes the row's flags or list
 * and supplies new rows through updateData, which redraws every row.
 */
package com.banking.bankinglibrary.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceFragment;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceDataContainer;

import java.util.ArrayList;

import di.com.commonmodule.datacontainers.Transaction;

/**
 * The quick balance rows: each account's name and balance, a link that asks the fragment for its
 * transactions, and then those transactions (or the error, or the loading text).
 */
public class QuickBalanceAdapter extends BaseAdapter {
    private final Activity activity;
    private final QuickBalanceFragment fragment;
    /**
     * Replaced as a whole by updateData and never changed in place here.
     */
    private ArrayList<QuickBalanceDataContainer> rows;

    public QuickBalanceAdapter(Activity activity, ArrayList<QuickBalanceDataContainer> rows, QuickBalanceFragment fragment) {
        this.activity = activity;
        this.rows = rows;
        this.fragment = fragment;
    }

    public void updateData(ArrayList<QuickBalanceDataContainer> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled view, so every field below is set on each call to clear the values
        // of the row shown before.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.quick_balance_row, parent, false);
        }
        QuickBalanceDataContainer row = rows.get(position);
        ((TextView) view.findViewById(R.id.qb_row_name)).setText(row.getmQuickBalanceData().getName());
        ((TextView) view.findViewById(R.id.qb_row_balance)).setText(row.getmQuickBalanceData().getBalance());
        TextView link = view.findViewById(R.id.qb_row_transactions_link);
        link.setVisibility(row.isHideTransactionsLink() ? View.GONE : View.VISIBLE);
        // Captures this position. Rows are redrawn after updateData, so the index matches the
        // current list.
        link.setOnClickListener(v -> fragment.expandTransactions(position));
        StringBuilder text = new StringBuilder();
        // The loading text wins over the error text, which wins over the list; a row with none of
        // these shows nothing.
        if (row.isShowTransactions()) {
            text.append(activity.getString(R.string.Loading_Transaction_Message));
        } else if (row.isShowTransactionError()) {
            text.append(activity.getString(R.string.qb_transactions_error));
        } else if (row.getmTransactionList() != null) {
            for (Transaction transaction : row.getmTransactionList()) {
                // Two transactions give "d1  desc1  a1\nd2  desc2  a2\n"; trim then drops the
                // final newline.
                text.append(transaction.getDate()).append("  ").append(transaction.getDescription())
                        .append("  ").append(transaction.getAmount()).append('\n');
            }
        }
        TextView transactions = view.findViewById(R.id.qb_row_transactions);
        transactions.setText(text.toString().trim());
        // Uses the untrimmed length, so the view shows whenever anything was appended.
        transactions.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
        return view;
    }
}
