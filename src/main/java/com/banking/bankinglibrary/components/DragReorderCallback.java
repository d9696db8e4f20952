/*
 * Connects a RecyclerView's drag and swipe gestures to a ListAdapter. ItemTouchHelper asks this
 * callback whether long-press drag and swipe are on and which directions are allowed, and each
 * drag step goes to the adapter's onItemMove. Both gestures start off until the setters turn them
 * on. A swipe only rebinds the row, so no item is removed, and a moving row is drawn only on
 * frames where the listener's canDrag agrees.
 */
package com.banking.bankinglibrary.components;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ListAdapter;

/** Lets the user drag a list's rows into another order (and swipe them, when enabled), while the listener allows it. */
public class DragReorderCallback extends ItemTouchHelper.Callback {
    private final ListAdapter adapter;
    private final Listener listener;
    /**
     * Both flags default to false, so nothing can be dragged or swiped until a setter is called.
     */
    private boolean dragEnabled;
    private boolean swipeEnabled;

    public interface Listener {
        boolean canDrag(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                        int actionState, boolean isCurrentlyActive);
    }

    public DragReorderCallback(ListAdapter adapter, Listener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drags go up and down and swipes go sideways; START and END follow the layout direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                          @NonNull RecyclerView.ViewHolder to) {
        // The adapter reorders its own data; its answer tells ItemTouchHelper whether the move
        // took place.
        return adapter.onItemMove(recyclerView, from, to);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Rebinding the swiped row brings its view back into place instead of taking the item out
        // of the list.
        adapter.notifyItemChanged(viewHolder.getBindingAdapterPosition());
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // When canDrag says no, super is skipped, so the row is not moved or drawn at its dragged
        // offset on that frame.
        if (listener.canDrag(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
