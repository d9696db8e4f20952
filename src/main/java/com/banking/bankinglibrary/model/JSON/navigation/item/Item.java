package com.banking.bankinglibrary.model.JSON.navigation.item;

import com.banking.bankinglibrary.R;

import java.util.List;

/**
 * One entry of the FI configuration's navigation: a feature the user can open, with the entries
 * nested under it. The badge count shown on it is kept here.
 */
public class Item {

    public enum Type {
        STANDARD,
        SSO,
        MENU_GROUP
    }

    private final String label;
    private final String iconUrl;
    private final String id;
    private final String featureId;
    protected final String url;
    private final List<Item> items;
    private final Type type;
    private int notificationCounter;

    public Item(String label, String iconUrl, String id, String featureId, String url, List<Item> items,
                Type type) {
        this.label = label;
        this.iconUrl = iconUrl;
        this.id = id;
        this.featureId = featureId;
        this.url = url;
        this.items = items;
        this.type = type;
    }

    public String fetchLabel() {
        return label;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getFeatureId() {
        return featureId;
    }

    /** The nested entries; null when there are none. */
    public List<Item> getItems() {
        return items;
    }

    public Type getType() {
        return type;
    }

    /** The icon shown until the configured one has loaded. */
    public int getDefaultDrawable() {
        return R.drawable.nav_item_default;
    }

    public int getNotificationCounter() {
        return notificationCounter;
    }

    public void setNotificationCounter(int notificationCounter) {
        this.notificationCounter = notificationCounter;
    }
}
