package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import java.util.Collections;
import java.util.List;

/**
 * The navigation section of the FI configuration: the first-level entries, each holding the
 * entries nested under it.
 */
public class Navigation {

    private final List<Item> items;

    public Navigation(List<Item> items) {
        this.items = items;
    }

    /** The first-level entries; empty when the section lists none. */
    public List<Item> getItems() {
        return items == null ? Collections.emptyList() : items;
    }

    /** True when an entry with this id is listed at any level. */
    public boolean hasNavigationItem(String id) {
        return contains(getItems(), id);
    }

    private static boolean contains(List<Item> list, String id) {
        for (Item item : list) {
            if (id.equals(item.getId()) || (item.getItems() != null && contains(item.getItems(), id))) {
                return true;
            }
        }
        return false;
    }
}
