package com.banking.bankinglibrary.model.JSON.navigation.widget;

import java.util.List;

/** A row of shortcuts to navigation items, named by their feature ids. */
public class QuickActionBarWidget extends Widget {
    private List<String> itemIds;

    public List<String> getItemIds() {
        return itemIds;
    }
}
