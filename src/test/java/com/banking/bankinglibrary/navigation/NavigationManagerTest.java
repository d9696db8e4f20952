/*
 * Drives the shared NavigationManager.INSTANCE against a navigation tree registered through
 * ConfigRegistry. It checks which screen a request launches, how tabs are found and when the
 * configuration is read again. The manager outlives each test, so every test first registers the
 * fixture and calls clear, which makes its items come from this JSON with no earlier request left
 * over. Robolectric supplies a real Activity and records the intents it starts, and the tests read
 * them with shadowOf(activity).getNextStartedActivity().
 */
package com.banking.bankinglibrary.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.configuration.ConfigRegistry;

@RunWith(RobolectricTestRunner.class)
public class NavigationManagerTest {

    /**
     * Three top-level tabs at positions 0, 1 and 2 (Accounts, Transfers, More). More nests an SSO
     * item and a plain Receipts item, so paths go two levels deep.
     */
    private static final String NAVIGATION = "{\"navigation\": {\"items\": ["
            + "{\"featureId\": \"Accounts\", \"name\": \"Accounts\"},"
            + "{\"featureId\": \"Transfers\", \"label\": {\"en\": \"Transfers\"}},"
            + "{\"featureId\": \"More\", \"name\": \"More\", \"items\": ["
            + "{\"featureId\": \"Zelle\", \"name\": \"Zelle\", \"type\": \"SSO\", \"url\": \"https://bank.test/zelle\"},"
            + "{\"featureId\": \"Receipts\", \"name\": \"Receipts\"}]}]}}";

    private final NavigationManager nav = NavigationManager.INSTANCE;
    private Activity activity;

    @Before
    public void loadNavigation() {
        // Register first, then clear: clearing drops items cached by an earlier test, so the next
        // lookup reads this fixture.
        register(NAVIGATION);
        nav.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void register(String json) {
        ConfigRegistry.register(new Gson().fromJson(json, FIConfigurationDataContainer.class));
    }

    @Test
    public void itemUnderMoreOpensItsScreenWithTheMoreTabSelected() {
        // Receipts is nested under More, the tab at position 2.
        Item receipts = nav.findItem("Receipts");
        nav.navigate(new NavigationRequest.Builder(activity).setItem(receipts).setLaunchId("Accounts").build());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.banking.bankinglibrary.activities.ReceiptsActivity", started.getComponent().getClassName());
        // The selected tab is expected to be More's position 2 even though the launch id names
        // Accounts. Because Receipts is nested, the screen is not flagged as a bottom-navigation
        // item.
        assertEquals(2, started.getIntExtra("BOTTOM_NAV_SELECTION_ID", -1));
        assertFalse(started.getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM", true));
        // navigate records the request it was given, so the last request holds the very same Item
        // instance.
        assertSame(receipts, NavigationManager.getLastRequest().getItem());
    }

    @Test
    public void ssoItemOpensItsPageAndADeepLinkBecomesTheData() {
        // The SSO item is found by its URL, and its path is passed along with the deep-link data.
        Item found = nav.findSsoItem("https://bank.test/zelle");
        nav.navigate(new NavigationRequest.Builder(activity).setItem(found).setPath(nav.getPathFor(found))
                .setFromDeepLink(true).setDeepLinkUrl("app://sso/Zelle").build());

        Intent started = shadowOf(activity).getNextStartedActivity();
        // SSO items open the SSO browser with the item's URL and name as extras, and with
        // fromDeepLink set, the deep-link URL becomes the intent's data.
        assertEquals("com.banking.bankinglibrary.activities.SSOBrowserActivity", started.getComponent().getClassName());
        assertEquals("https://bank.test/zelle", started.getStringExtra("KEY_SSO_REQUEST_URL"));
        assertEquals("Zelle", started.getStringExtra("KEY_SSO_WEBVIEW_TITLE"));
        assertEquals("app://sso/Zelle", started.getDataString());
    }

    @Test
    public void tabsAreFoundByPositionIdAndTitle() {
        // getNavItemId returns the tab's position, 2 for More. P2P is not among the tabs, so the
        // result is -1.
        assertEquals(2, nav.getNavItemId(StaticNavigationItem.MORE));
        assertEquals(-1, nav.getNavItemId(StaticNavigationItem.P2P));
        // Transfers has only a label, yet the title lookup finds it at position 1, so titles are
        // matched against labels too.
        assertEquals(1, nav.getNavItemIdByTitle("Transfers"));
        // findItemByNavId takes the position as a string, so "1" finds the Transfers tab.
        assertSame(nav.findItem("Transfers"), nav.findItemByNavId("1"));
        assertSame(nav.findItem("Zelle"), nav.findItemByName("Zelle"));
        // The static items are keyed by lowercase names.
        assertSame(StaticNavigationItem.TRANSFERS, nav.getStaticNavigationItems().get("transfers"));
        // The path lists the ancestors and then the item itself, with no root entry.
        assertEquals(Arrays.asList(nav.findItem("More"), nav.findItem("Zelle")), nav.getPathFor(nav.findItem("Zelle")));
    }

    @Test
    public void clearDropsTheItemsSoTheNextConfigurationIsRead() {
        Item accounts = nav.findItem("Accounts");
        // Registering a new configuration alone does not replace the cached items, so the old
        // Accounts instance is still returned until clear.
        register("{\"navigation\": {\"items\": [{\"featureId\": \"Transfers\"}]}}");
        assertSame(accounts, nav.findItem("Accounts"));

        nav.clear();

        // After clear, the newly registered tree, which has only Transfers, is read, so Accounts
        // is gone and the last request is reset as well.
        assertNull(nav.findItem("Accounts"));
        assertNull(NavigationManager.getLastRequest());
    }

    @Test
    public void itemWithoutAScreenOpensNothing() {
        // The feature id maps to no screen, so navigate starts nothing but still records the
        // request.
        Item unknown = new Item(null, null, "Ciphertext", "Ciphertext", null, null, Item.Type.STANDARD);
        nav.navigate(new NavigationRequest.Builder(activity).setItem(unknown).build());

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(unknown, NavigationManager.getLastRequest().getItem());
    }
}
