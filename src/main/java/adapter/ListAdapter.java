/*
 * Binds SubscriptionViewModel rows to views inflated from subscription_list_item and reorders them
 * on drag. submitList swaps in a whole list, and the RecyclerView then creates Holders and binds
 * rows through onItemBind, the same method ItemTouchListener exposes. onItemMove shifts one row
 * within the held list, so that list must allow add and remove for moves to work.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.viewmodel.SubscriptionViewModel;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.ItemTouchListener;

/**
 * Rows of subscriptions: a tap, a long press and, while a row shows it, its remove button go to
 * the callback.
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.Holder> implements ItemTouchListener {
    private final LayoutInflater inflater;
    private final ListItemCallback callback;
    private List<SubscriptionViewModel> items = new ArrayList<>();

    public ListAdapter(Context context, ListItemCallback callback) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    public void submitList(List<SubscriptionViewModel> items) {
        // The caller's list is kept, not copied; notifyDataSetChanged then rebinds every row.
        this.items = items;
        notifyDataSetChanged();
    }

    /** Moves the dragged row to the target's place. */
    @Override
    public boolean onItemMove(RecyclerView listView, RecyclerView.ViewHolder reference, RecyclerView.ViewHolder target) {
        int from = reference.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        // Removing and then inserting shifts the rows in between: moving from 1 to 3 in a, b, c, d
        // gives a, c, d, b.
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
        return true;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.subscription_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        onItemBind(holder, position);
    }

    @Override
    public void onItemBind(RecyclerView.ViewHolder row, int position) {
        Holder holder = (Holder) row;
        SubscriptionViewModel item = items.get(position);
        holder.text.setText(item.getText());
        // Set on every bind, so a recycled holder never keeps the previous row's remove button.
        holder.remove.setVisibility(item.isShowingRemove() ? View.VISIBLE : View.GONE);
        // Listeners are set on each bind because holders are reused; each listener captures the
        // row's current item.
        holder.itemView.setOnClickListener(v -> callback.onItemClick(item));
        holder.itemView.setOnLongClickListener(v -> callback.onItemLongClick(item));
        holder.remove.setOnClickListener(v -> callback.onEditRequested(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final View remove;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.subscription_text);
            remove = view.findViewById(R.id.subscription_remove);
        }
    }
}
