package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import java.util.List;

/** A section of the More page's list: a title ("" for none) and its items (its icon is not shown). */
public class MorePageNavigationSection {
    private final String title;
    private final List<Item> items;

    public MorePageNavigationSection(String title, String iconUrl, List<Item> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }
}
