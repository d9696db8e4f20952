/*
 * RecyclerView hooks: a move between two view holders that returns a boolean, and binding a holder
 * at a position.
 */
package app.callbacks;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchListener {
    boolean onItemMove(RecyclerView listView, RecyclerView.ViewHolder reference, RecyclerView.ViewHolder target);
    void onItemBind(RecyclerView.ViewHolder holder, int position);
}
