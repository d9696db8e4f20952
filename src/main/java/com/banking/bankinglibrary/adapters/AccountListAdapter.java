/*
 * Binds a list of accounts to RecyclerView rows, with one message row in front when messageHolder
 * holds a message. offset() is 1 in that case and 0 otherwise, and subtracting it from an adapter
 * position gives the index into accounts. Message rows and header rows share the header layout,
 * and account rows use their own. selectedIndex is the only state the adapter changes; each click
 * sets it, and it decides which row is activated.
 */
package com.banking.bankinglibrary.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.AccountMessageHolder;

import java.util.List;

/**
 * The account summary list: the bank's card message first (when there is one), then a row per
 * account (name, number, balance) or group header. Clicks report the account's index in the list
 * given. With highlightSelection (two panes) the selected account's row is marked; with regDD the
 * balances carry the Reg DD footnote mark.
 */
public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.RowHolder> {

    public interface OnAccountClickListener {
        void onAccountClick(View view, int position);
    }

    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ACCOUNT = 2;

    private final Context context;
    private final List<Account> accounts;
    private final AccountMessageHolder messageHolder;
    private final OnAccountClickListener clickListener;
    private final boolean regDD;
    private final boolean highlightSelection;
    /**
     * An index into accounts, not an adapter position. It starts at the constructor argument and
     * changes on each click.
     */
    private int selectedIndex;

    public AccountListAdapter(Context context, Activity activity, List<Account> accounts, int selectedIndex,
                              AccountMessageHolder messageHolder, OnAccountClickListener clickListener,
                              boolean regDD, boolean highlightSelection) {
        this.context = context;
        this.accounts = accounts;
        this.selectedIndex = selectedIndex;
        this.messageHolder = messageHolder;
        this.clickListener = clickListener;
        this.regDD = regDD;
        this.highlightSelection = highlightSelection;
    }

    /**
     * Checked on every call, so a message that appears or goes away changes the count and shifts
     * every position.
     */
    private int offset() {
        return messageHolder != null && messageHolder.hasMessage() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return accounts.size() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < offset()) {
            return TYPE_MESSAGE;
        }
        // Example: with a message present, position 3 maps to accounts index 2.
        return accounts.get(position - offset()).getIsHeader() ? TYPE_HEADER : TYPE_ACCOUNT;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Message rows and header rows both get the header layout, since only account rows show a
        // number and a balance.
        int layout = viewType == TYPE_ACCOUNT ? R.layout.account_list_row : R.layout.account_list_header_row;
        return new RowHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        if (position < offset()) {
            holder.name.setText(messageHolder.getMessage().getText());
            // The holder may be recycled from a clickable row, so its old listener is removed.
            holder.itemView.setOnClickListener(null);
            return;
        }
        int index = position - offset();
        Account account = accounts.get(index);
        holder.name.setText(account.getName());
        // Only the account row layout has a number view. In header and message rows it is null,
        // and only the name is set.
        if (holder.number != null) {
            holder.number.setText(account.getDisplayAccNumber());
            // A null balance shows as empty text, and the double_asterisk string is still appended
            // when regDD is set.
            String balance = account.getBalance() != null ? account.getBalance() : "";
            holder.balance.setText(regDD ? balance + context.getString(R.string.double_asterisk) : balance);
            // Set on every bind, because a recycled row may still be activated from another
            // account.
            holder.itemView.setActivated(highlightSelection && index == selectedIndex);
        }
        // Header rows get this listener too, and they report their own index.
        holder.itemView.setOnClickListener(v -> {
            selectedIndex = index;
            if (highlightSelection) {
                // Rebinds every row, so the old selection loses its mark and the new one gains it.
                notifyDataSetChanged();
            }
            // The listener gets the index into accounts, with the message offset already removed.
            clickListener.onAccountClick(v, index);
        });
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;
        final TextView balance;

        /**
         * findViewById returns null for any id the inflated layout lacks.
         */
        RowHolder(View view) {
            super(view);
            name = view.findViewById(R.id.account_row_name);
            number = view.findViewById(R.id.account_row_number);
            balance = view.findViewById(R.id.account_row_balance);
        }
    }
}
