package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.widget.Widget;
import com.google.gson.annotations.JsonAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The navigation section of the FI configuration: the tree of the app's navigation items, and the
 * widgets of the pages built from them (by page name, e.g. "More").
 */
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

    private Map<String, List<Widget>> pages;

    /** The page's widgets in order; none for a page not configured. */
    public List<Widget> getWidgets(String page) {
        List<Widget> widgets = pages != null ? pages.get(page) : null;
        return widgets != null ? widgets : Collections.emptyList();
    }
}
