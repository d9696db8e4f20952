package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.navigation.NavigationManager;

import org.junit.Test;

import java.util.Collections;

import app.configuration.ConfigRegistry;
import app.sso.AccountsDisplayState;

public class NavBadgeHelperTest {

    @Test
    public void mobileCashCounterMakesTheBadge() {
        Item mobileCash = new Item("Cash", null, "MobileCash", "MobileCash", null, null, Item.Type.STANDARD);
        ConfigRegistry.put(Navigation.class, new Navigation(Collections.singletonList(mobileCash)));
        NavigationManager.INSTANCE.clear();
        NavBadgeHelper helper = new NavBadgeHelper();
        assertFalse(helper.hasBadge());

        mobileCash.setNotificationCounter(2);

        assertTrue(helper.hasBadge());
        assertEquals(2, AccountsDisplayState.getBadgeCount(NavigationManager.INSTANCE.findItemByNavId("0")));
        assertEquals(0, AccountsDisplayState.getBadgeCount(null));
    }
}
