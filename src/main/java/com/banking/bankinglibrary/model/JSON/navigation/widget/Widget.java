package com.banking.bankinglibrary.model.JSON.navigation.widget;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

/**
 * A block of a page of the app (the More page): a quick-action bar, a navigation list or a note.
 * It is parsed as the class of its "type".
 */
@JsonAdapter(Widget.Adapter.class)
public abstract class Widget {

    public enum Type {
        QUICK_ACTION_BAR, NAVIGATION_LIST, NOTE
    }

    private Type type;

    public Type getType() {
        return type;
    }

    public static class Adapter implements JsonDeserializer<Widget> {
        @Override
        public Widget deserialize(JsonElement json, java.lang.reflect.Type typeOfT, JsonDeserializationContext context) {
            Type type = Type.valueOf(json.getAsJsonObject().get("type").getAsString());
            Class<? extends Widget> widgetClass = type == Type.QUICK_ACTION_BAR ? QuickActionBarWidget.class
                    : type == Type.NAVIGATION_LIST ? NavigationListWidget.class : NoteWidget.class;
            return context.deserialize(json, widgetClass);
        }
    }
}
