package com.banking.bankinglibrary.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.configuration.ConfigRegistry;

@RunWith(RobolectricTestRunner.class)
public class NavigationManagerTest {

    private final Item accounts = item("Accounts", "Accounts");
    private final Item transfers = item("Transfers", "Transfers");
    private final Item receipts = item("Receipts", "Receipts");
    private final SSOItem zelle = new SSOItem("Zelle", null, "Zelle", "Zelle", "https://bank.test/zelle", null);
    private final Item more = new Item("More", null, "More", "More", null, Arrays.asList(zelle, receipts),
            Item.Type.STANDARD);
    private Activity activity;

    private static Item item(String id, String label) {
        return new Item(label, null, id, id, null, null, Item.Type.STANDARD);
    }

    @Before
    public void loadNavigation() {
        ConfigRegistry.put(Navigation.class, new Navigation(Arrays.asList(accounts, transfers, more)));
        NavigationManager.INSTANCE.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void itemUnderMoreOpensItsScreenWithTheMoreTabSelected() {
        NavigationManager.INSTANCE.navigate(new NavigationRequest.Builder(activity).setItem(receipts)
                .setLaunchId("Accounts").build());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.banking.bankinglibrary.activities.ReceiptsActivity", started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("BOTTOM_NAV_SELECTION_ID", -1));
        assertFalse(started.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true));
        assertSame(receipts, NavigationManager.getLastRequest().getItem());
    }

    @Test
    public void ssoItemOpensItsPageAndADeepLinkBecomesTheData() {
        NavigationManager nav = NavigationManager.INSTANCE;
        Item found = nav.findSsoItem("https://bank.test/zelle");
        nav.navigate(new NavigationRequest.Builder(activity).setItem(found).setPath(nav.getPathFor(found))
                .setFromDeepLink(true).setDeepLinkUrl("app://sso/Zelle").build());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.banking.bankinglibrary.activities.SSOBrowserActivity", started.getComponent().getClassName());
        assertEquals("https://bank.test/zelle", started.getStringExtra("KEY_SSO_REQUEST_URL"));
        assertEquals("Zelle", started.getStringExtra("KEY_SSO_WEBVIEW_TITLE"));
        assertEquals("app://sso/Zelle", started.getDataString());
    }

    @Test
    public void tabsAreFoundByPositionIdAndTitle() {
        NavigationManager nav = NavigationManager.INSTANCE;
        assertEquals(2, nav.getNavItemId(StaticNavigationItem.MORE));
        assertEquals(-1, nav.getNavItemId(StaticNavigationItem.P2P));
        assertEquals(1, nav.getNavItemIdByTitle("Transfers"));
        assertSame(transfers, nav.findItemByNavId("1"));
        assertSame(receipts, nav.findItem("Receipts"));
        assertSame(StaticNavigationItem.TRANSFERS, nav.getStaticNavigationItems().get("transfers"));
        assertEquals(Arrays.asList(more, zelle), nav.getPathFor(zelle));
    }

    @Test
    public void clearDropsTheItemsSoTheNextConfigurationIsRead() {
        NavigationManager.INSTANCE.findItem("Accounts");
        ConfigRegistry.put(Navigation.class, new Navigation(Collections.singletonList(transfers)));
        assertSame(accounts, NavigationManager.INSTANCE.findItem("Accounts"));

        NavigationManager.INSTANCE.clear();

        assertNull(NavigationManager.INSTANCE.findItem("Accounts"));
        assertNull(NavigationManager.getLastRequest());
    }

    @Test
    public void itemWithoutAScreenOpensNothing() {
        Item unknown = item("Ciphertext", "Ciphertext");
        NavigationManager.INSTANCE.navigate(new NavigationRequest.Builder(activity).setItem(unknown).build());

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(unknown, NavigationManager.getLastRequest().getItem());
    }
}
