/*
 * Checks that the notification counter on the MobileCash item drives NavBadgeHelper.hasBadge and
 * the count that AccountsDisplayState reports. The test registers a one-item navigation tree and
 * then calls clear on the shared NavigationManager, so the lookups that follow read this tree.
 */
package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.google.gson.Gson;

import org.junit.Test;

import app.configuration.ConfigRegistry;
import app.sso.AccountsDisplayState;

public class NavBadgeHelperTest {

    @Test
    public void mobileCashCounterMakesTheBadge() {
        ConfigRegistry.register(new Gson().fromJson("{\"navigation\": {\"items\": [{\"featureId\": \"MobileCash\"}]}}",
                FIConfigurationDataContainer.class));
        NavigationManager.INSTANCE.clear();
        NavBadgeHelper helper = new NavBadgeHelper();
        // The helper is built before the counter is set but reports the badge afterwards, so
        // hasBadge reads the counter on each call.
        assertFalse(helper.hasBadge());

        NavigationManager.INSTANCE.findItem("MobileCash").setNotificationCounter(2);

        assertTrue(helper.hasBadge());
        // MobileCash is the only item, so nav id "0" finds it and its counter of 2 is reported; a
        // null item gives 0.
        assertEquals(2, AccountsDisplayState.getBadgeCount(NavigationManager.INSTANCE.findItemByNavId("0")));
        assertEquals(0, AccountsDisplayState.getBadgeCount(null));
    }
}
