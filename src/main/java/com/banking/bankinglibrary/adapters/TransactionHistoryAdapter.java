/*
 * Lists an account's history in a RecyclerView: position 0 is a header for the account, then one
 * row per HistoryItem, then an optional loading row. The caller changes state with setItems,
 * setLoading and setFilterEnabled, none of which notify, and must then call refresh to redraw. All
 * three row kinds share RowHolder and its three text views.
 */
package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.CheckImageDisplayActivity;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;

import java.util.List;

/**
 * An account's history: a header with the account (tapping it asks for the account's details),
 * a row per transaction (date, description, amount; tapping a check opens its images), and a loading row at the end while a page
 * loads, unless a search filter is on.
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.RowHolder> {

    /** Hears the request for the account's details. */
    public interface AccountListener {
        void onAdditionalDetailsRequested(Account account);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TRANSACTION = 1;
    private static final int TYPE_LOADING = 2;

    /**
     * Swapped by setItems without notifying; refresh must follow.
     */
    private List<HistoryItem> items;
    private final Account account;
    private final AccountListener listener;
    private boolean loading;
    /**
     * Starts true, so a loading row can show before any filter is set.
     */
    private boolean filterEnabled = true;

    public TransactionHistoryAdapter(List<HistoryItem> items, Account account, AccountListener listener) {
        this.items = items;
        this.account = account;
        this.listener = listener;
    }

    public void setItems(List<HistoryItem> items) {
        this.items = items;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** False while a search filter is on: filtered results get no loading row. */
    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    @android.annotation.SuppressLint("NotifyDataSetChanged")
    public void refresh() {
        notifyDataSetChanged();
    }

    private boolean showsLoadingRow() {
        return loading && filterEnabled;
    }

    @Override
    public int getItemCount() {
        // The header row is always counted. With 10 items while loading and unfiltered there are
        // 12 rows; with no items there is just the header.
        return 1 + items.size() + (showsLoadingRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With 3 items, positions 1 to 3 are transactions and 4 is the loading row.
        return position <= items.size() ? TYPE_TRANSACTION : TYPE_LOADING;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.transaction_history_header_row
                : viewType == TYPE_TRANSACTION ? R.layout.transaction_history_row
                : R.layout.transaction_history_loading_row;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            holder.first.setText(account.getName());
            holder.second.setText(account.getDisplayAccNumber());
            holder.third.setText(account.getBalance());
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdditionalDetailsRequested(account);
                }
            });
        } else if (type == TYPE_TRANSACTION) {
            // Subtracts one because the header occupies position 0.
            HistoryItem item = items.get(position - 1);
            holder.first.setText(item.getDate());
            holder.second.setText(item.getDescription());
            holder.third.setText(item.getAmount());
            // Sets null for non-check rows so a recycled holder loses a check row's click. The
            // activity receives the item's index in the list, not the adapter position.
            holder.itemView.setOnClickListener(item.getCheckImageIdentifier() == null ? null : v -> v.getContext().startActivity(
                    CheckImageDisplayActivity.createIntent(account.getAcctIdentifier(), position - 1, v.getContext())));
        }
    }

    /**
     * One holder type for every layout; loading rows are never bound.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView first;
        final TextView second;
        final TextView third;

        RowHolder(View view) {
            super(view);
            first = view.findViewById(R.id.history_row_first);
            second = view.findViewById(R.id.history_row_second);
            third = view.findViewById(R.id.history_row_third);
        }
    }
}
