package com.banking.bankinglibrary.model.JSON.navigation.item;

import java.util.List;

/** A titled group of navigation items (type MENU_GROUP), which it names by their feature ids. */
public class SectionItem extends Item {
    private List<String> itemIds;

    public List<String> getItemIds() {
        return itemIds;
    }
}
