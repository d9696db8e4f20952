package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

/**
 * Tells whether the mobile cash item has something for the user, which adds one to the
 * notification badge.
 */
public class NavBadgeHelper {

    public boolean hasBadge() {
        Item mobileCash = NavigationManager.INSTANCE.findItem(StaticNavigationItem.MOBILE_CASH.getId());
        return mobileCash != null && mobileCash.getNotificationCounter() > 0;
    }
}
