package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

/** The navigation section of the FI configuration: the tree of the app's navigation items. */
public class Navigation extends FIConfiguration {
    @JsonAdapter(Item.ListAdapter.class)
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /** True when an item with this feature id is anywhere in the tree. */
    public boolean hasNavigationItem(String featureId) {
        return contains(items, featureId);
    }

    private static boolean contains(List<Item> items, String featureId) {
        if (items != null) {
            for (Item item : items) {
                if (featureId.equals(item.getFeatureId()) || contains(item.getItems(), featureId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
