/*
 * Keeps two copies of the caller's list. original stays untouched, while accounts changes as rows
 * are swapped or removed. hasChanges compares the two with List.equals, so both order and contents
 * count. onItemMove and onItemBind come from ItemTouchListener. removeItem takes a row out, and
 * getAccounts gives the current result.
 */
package com.banking.bankinglibrary.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.callbacks.ItemTouchListener;

import di.com.commonmodule.datacontainers.WearBalance;

/**
 * The quick balance accounts in the order they are shown, one row each (name and balance). In
 * edit mode a row is dragged to a new place, or swiped away to leave quick balance.
 */
public class AccountSortAdapter extends RecyclerView.Adapter<AccountSortAdapter.Row> implements ItemTouchListener {
    private final Activity activity;
    private final List<WearBalance> original;
    private final List<WearBalance> accounts;
    private boolean editing;

    public AccountSortAdapter(Activity activity, List<WearBalance> accounts, boolean editing) {
        this.activity = activity;
        // These are separate copies, so later changes to the caller's list reach neither of them.
        this.original = new ArrayList<>(accounts);
        this.accounts = new ArrayList<>(accounts);
        this.editing = editing;
    }

    public List<WearBalance> getAccounts() {
        // Returns the live list, not a copy, so changes made through it count in hasChanges.
        return accounts;
    }

    public boolean hasChanges() {
        // Example: [A, B, C] rearranged to [B, A, C] gives true, and moving A back to [A, B, C]
        // gives false again.
        return !accounts.equals(original);
    }

    /** The accounts still shown in quick balance. */
    public int getEnabledCount() {
        // Always equal to getItemCount, and each removeItem lowers it by one.
        return accounts.size();
    }

    public void enableEditing() {
        editing = true;
        // Redraws every row. Apart from this, only isEditing reads the flag.
        notifyDataSetChanged();
    }

    public boolean isEditing() {
        return editing;
    }

    /** Swaps the dragged account with the target's. */
    @Override
    public boolean onItemMove(RecyclerView listView, RecyclerView.ViewHolder reference, RecyclerView.ViewHolder target) {
        // Each call swaps only these two rows. Repeated calls on neighbouring rows move an account
        // step by step: swapping 0 and 1, then 1 and 2, moves the first account to third place.
        int from = reference.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        Collections.swap(accounts, from, to);
        notifyItemMoved(from, to);
        return true;
    }

    public void removeItem(int position) {
        // position must be inside the list. notifyItemRemoved updates only that row and the rows
        // after it.
        accounts.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        // Converts 16dp to pixels for the current screen.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Row(view);
    }

    @Override
    public void onBindViewHolder(Row holder, int position) {
        onItemBind(holder, position);
    }

    @Override
    public void onItemBind(RecyclerView.ViewHolder holder, int position) {
        // The row text is the account's name and balance separated by two spaces.
        WearBalance account = accounts.get(position);
        ((TextView) holder.itemView).setText(account.getName() + "  " + account.getBalance());
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public static class Row extends RecyclerView.ViewHolder {
        public Row(TextView view) {
            super(view);
        }
    }
}
