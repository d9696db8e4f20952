/*
 * Flattens the sections into rows, each an {section index, item index} pair. buildRows rebuilds
 * rows from SectionState whenever getItemCount, getItemViewType or getSectionIndex runs.
 * onBindViewHolder reads rows as last built and does not rebuild them. A tap on a title flips that
 * section's flag in expandedStates and calls notifyDataSetChanged, which leads to a new count and
 * so a new rows list.
 */
package com.banking.bankinglibrary.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.navigation.MorePageNavigationSection;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The More page's list: for each section its title row (view type 2; untitled sections have none)
 * and, while the section is expanded, its item rows (view type 1). Tapping a title row expands or
 * collapses the section when the list is collapsible; tapping an item opens it.
 */
public class MoreOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SectionState sectionState;
    private final boolean collapsible;
    // Each row: {section index, item index}; item index -1 is the section's title row.
    private final List<int[]> rows = new ArrayList<>();

    public MoreOptionsAdapter(List<MorePageNavigationSection> sections, boolean collapsible) {
        this.sectionState = new SectionState(sections);
        this.collapsible = collapsible;
    }

    public SectionState getSectionState() {
        return sectionState;
    }

    @Override
    public int getItemCount() {
        // Rebuilt on every call, so the count always follows the current expanded states.
        buildRows();
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        buildRows();
        // A negative item index marks a title row, which gets view type 2. Any other row is an
        // item and gets view type 1.
        return rows.get(position)[1] < 0 ? 2 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int layout = viewType == 2 ? R.layout.more_option_section_row : R.layout.more_option_row;
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] row = rows.get(position);
        MorePageNavigationSection section = sectionState.getSection(row[0]);
        if (row[1] < 0) {
            ((TextView) holder.itemView.findViewById(R.id.more_option_label)).setText(section.getTitle());
            // With collapsible false, the listener is set to null, which also removes any listener
            // left on a recycled row.
            holder.itemView.setOnClickListener(collapsible ? v -> {
                // row[0] is captured at bind time. It stays a valid section index after rows is
                // rebuilt, because sections are never reordered.
                sectionState.expandedStates[row[0]] = !sectionState.expandedStates[row[0]];
                notifyDataSetChanged();
            } : null);
        } else {
            Item item = section.getItems().get(row[1]);
            bindItem(holder.itemView, item);
        }
    }

    /** Shows the item's label and icon in a more_option_row view; a tap opens the item. */
    static void bindItem(View view, Item item) {
        ((TextView) view.findViewById(R.id.more_option_label)).setText(item.fetchLabel());
        item.loadIcon((ImageView) view.findViewById(R.id.more_option_icon));
        // The Activity is looked up from the view's context when the tap happens, not when the row
        // is bound.
        view.setOnClickListener(v -> NavigationManager.INSTANCE.navigate(
                new NavigationRequest.Builder(findActivity(v.getContext())).setItem(item).build()));
    }

    /**
     * Walks the chain of base contexts until it reaches an Activity. If the chain ends at a
     * context that is neither a wrapper nor an Activity, the cast throws.
     */
    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private void buildRows() {
        rows.clear();
        for (int s = 0; s < sectionState.sections.size(); s++) {
            MorePageNavigationSection section = sectionState.sections.get(s);
            // An untitled section gets no title row, so it can never be collapsed and its items
            // always show.
            boolean titled = section.getTitle() != null && !section.getTitle().isEmpty();
            if (titled) {
                rows.add(new int[]{s, -1});
            }
            // Example: section A is titled with 2 items and section B is untitled with 1 item.
            // With all expanded, the rows are {0,-1},{0,0},{0,1},{1,0}. Collapsing A leaves
            // {0,-1},{1,0}.
            if (!titled || sectionState.expandedStates[s]) {
                for (int i = 0; i < section.getItemCount(); i++) {
                    rows.add(new int[]{s, i});
                }
            }
        }
    }

    /** The sections, whether each is expanded, and which section a row belongs to. */
    public class SectionState {
        private final List<MorePageNavigationSection> sections;
        /**
         * One flag per section, all true at first. The array is sized once, so the sections list
         * must keep its length.
         */
        public final boolean[] expandedStates;

        SectionState(List<MorePageNavigationSection> sections) {
            this.sections = sections;
            this.expandedStates = new boolean[sections.size()];
            java.util.Arrays.fill(expandedStates, true);
        }

        public MorePageNavigationSection getSection(int index) {
            return sections.get(index);
        }

        /**
         * Rebuilds rows first, so the answer follows the current expanded states. It can do this
         * because SectionState is an inner class with access to the adapter's rows.
         */
        public int getSectionIndex(int position) {
            buildRows();
            return rows.get(position)[0];
        }
    }
}
