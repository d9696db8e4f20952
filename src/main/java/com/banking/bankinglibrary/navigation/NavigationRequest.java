package com.banking.bankinglibrary.navigation;

import android.app.Activity;
import android.content.Intent;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import java.util.List;

/**
 * A request to open a navigation item from an activity, handed to
 * {@link NavigationManager#navigate(NavigationRequest)}. Built with {@link Builder}.
 */
public class NavigationRequest {

    final Activity activity;
    final Item item;
    final Intent destination;
    final String launchId;
    final List<Item> path;
    final boolean fromDeepLink;
    final String deepLinkUrl;
    final int selectedNavId;

    NavigationRequest(Builder builder) {
        activity = builder.activity;
        item = builder.item;
        destination = builder.destination;
        launchId = builder.launchId;
        path = builder.path;
        fromDeepLink = builder.fromDeepLink;
        deepLinkUrl = builder.deepLinkUrl;
        selectedNavId = builder.selectedNavId;
    }

    public Item getItem() {
        return item;
    }

    public static class Builder {
        private final Activity activity;
        private Item item;
        private Intent destination;
        private String launchId;
        private List<Item> path;
        private boolean fromDeepLink;
        private String deepLinkUrl;
        private int selectedNavId = -1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setItem(Item item) {
            this.item = item;
            return this;
        }

        /** The screen to open; without one, the manager resolves it from the item. */
        public Builder setDestination(Intent destination) {
            this.destination = destination;
            return this;
        }

        /** The feature the request comes from. */
        public Builder setLaunchId(String launchId) {
            this.launchId = launchId;
            return this;
        }

        /** The items from the first level down to the item; computed by the manager when unset. */
        public Builder setPath(List<Item> path) {
            this.path = path;
            return this;
        }

        public Builder setFromDeepLink(boolean fromDeepLink) {
            this.fromDeepLink = fromDeepLink;
            return this;
        }

        public Builder setDeepLinkUrl(String deepLinkUrl) {
            this.deepLinkUrl = deepLinkUrl;
            return this;
        }

        /** The bottom-nav id to select when the item's own tab can't be found; -1 for none. */
        public Builder setSelectedNavId(int selectedNavId) {
            this.selectedNavId = selectedNavId;
            return this;
        }

        public NavigationRequest build() {
            return new NavigationRequest(this);
        }
    }
}
