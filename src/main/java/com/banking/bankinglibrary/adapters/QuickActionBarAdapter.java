/*
 * Shows navigation items as rows inflated from more_option_row, with the binding left to
 * MoreOptionsAdapter.bindItem so these rows render the same way as that adapter's.
 */
package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import java.util.List;

/** The More page's row of shortcuts: each item's icon and label; a tap opens it. */
public class QuickActionBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Item> items;

    public QuickActionBarAdapter(List<Item> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_option_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MoreOptionsAdapter.bindItem(holder.itemView, items.get(position));
    }
}
