package com.banking.bankinglibrary.model.JSON.navigation.widget;

import java.util.List;

/** A list of navigation items, named by their feature ids, in one or two columns. */
public class NavigationListWidget extends Widget {

    public enum ColumnCount {
        ONE_COLUMN, TWO_COLUMN
    }

    private List<String> itemIds;
    private ColumnCount columnCount;

    public List<String> getItemIds() {
        return itemIds;
    }

    public ColumnCount getColumnCount() {
        return columnCount;
    }
}
