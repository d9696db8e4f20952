package com.banking.bankinglibrary.model.JSON.navigation.item;

import android.widget.ImageView;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.bumptech.glide.Glide;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An entry of the navigation tree; items of type SSO are parsed as SSOItem, and of type MENU_GROUP
 * (a titled group of other items) as SectionItem.
 */
public class Item {

    public enum Type {
        STANDARD, SSO, MENU_GROUP
    }

    private LocalizationLabel label;
    private String iconUrl;
    private String featureId;
    private String name;
    @JsonAdapter(ListAdapter.class)
    private List<Item> items;
    private String url;
    private Type type;
    private transient int defaultDrawable;
    private transient int notificationCounter;

    protected Item() {
    }

    public Item(LocalizationLabel label, String iconUrl, String featureId, String name, List<Item> items,
                String url, Type type) {
        this.label = label;
        this.iconUrl = iconUrl;
        this.featureId = featureId;
        this.name = name;
        this.items = items;
        this.url = url;
        this.type = type;
    }

    /** The label in the device's language, else the item's name. */
    public String fetchLabel() {
        String text = label != null ? label.getString() : null;
        return text != null && !text.isEmpty() ? text : name;
    }

    /** Shows the item's icon in the view: its default drawable until the icon URL has loaded. */
    public void loadIcon(ImageView view) {
        if (iconUrl != null && !iconUrl.isEmpty()) {
            Glide.with(view).load(iconUrl).placeholder(defaultDrawable).into(view);
        } else if (defaultDrawable != 0) {
            view.setImageResource(defaultDrawable);
        }
    }

    public String getFeatureId() {
        return featureId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getUrl() {
        return url;
    }

    public int getDefaultDrawable() {
        return defaultDrawable;
    }

    public int getNotificationCounter() {
        return notificationCounter;
    }

    public void setNotificationCounter(int notificationCounter) {
        this.notificationCounter = notificationCounter;
    }

    public Type getType() {
        return type;
    }

    /** Parses a JSON array of items, each as SSOItem or Item by its "type". */
    public static class ListAdapter implements JsonDeserializer<List<Item>> {
        @Override
        public List<Item> deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) {
            List<Item> result = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) {
                JsonObject object = element.getAsJsonObject();
                String type = object.has("type") ? object.get("type").getAsString() : null;
                Class<? extends Item> itemClass = Type.SSO.name().equals(type) ? SSOItem.class
                        : Type.MENU_GROUP.name().equals(type) ? SectionItem.class : Item.class;
                result.add(context.deserialize(element, itemClass));
            }
            return result;
        }
    }
}
