/*
 * Binds each NoteWidget to a row built from the section-title layout and shows the note's text in
 * that row's label view.
 */
package com.banking.bankinglibrary.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.widget.NoteWidget;

import java.util.List;

/** The notes at the foot of the More page, one text each. */
public class MoreFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<NoteWidget> notes;

    public MoreFooterAdapter(List<NoteWidget> notes) {
        this.notes = notes;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_option_section_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A note without text clears the label, so a recycled row does not keep an older note's
        // text.
        NoteWidget note = notes.get(position);
        ((TextView) holder.itemView.findViewById(R.id.more_option_label))
                .setText(note.getText() != null ? note.getText().getString() : null);
    }
}
