/*
 * Connects an ItemTouchHelper to AccountSortAdapter. A long-press drag passes each move to the
 * adapter's onItemMove, and a swipe removes the row through removeItem. Both gestures are on by
 * default until the setters turn them off.
 */
package com.banking.bankinglibrary.components;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.adapters.AccountSortAdapter;

/** Drag moves an account of the sort list up or down; a swipe (when enabled) removes it. */
public class SortTouchHelperCallback extends ItemTouchHelper.Callback {
    private final AccountSortAdapter adapter;
    private boolean longPressDragEnabled = true;
    private boolean itemViewSwipeEnabled = true;

    public SortTouchHelperCallback(AccountSortAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        itemViewSwipeEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return itemViewSwipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Vertical flags govern dragging and horizontal flags govern swiping, so a sideways swipe
        // in either direction removes the row.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        return adapter.onItemMove(recyclerView, from, to);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at swipe time, so it matches the list after any earlier moves.
        adapter.removeItem(viewHolder.getBindingAdapterPosition());
    }
}
