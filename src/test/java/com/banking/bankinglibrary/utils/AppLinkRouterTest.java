/*
 * Checks the static AppLinkRouter routes that take a user into the accounts area. A Robolectric
 * Activity acts as the caller, and the tests read the intents it records. The first test covers a
 * route that starts an intent supplied by the caller and finishes the calling screen. The second
 * marks the host online and registers a user configuration, then asks for the accounts tab and
 * taps it again.
 */
package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import app.configuration.ConfigRegistry;
import com.banking.Host;
import com.banking.bankinglibrary.model.JSON.userConfiguration.EpoxyCBSConfiguration;
import com.google.gson.Gson;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLinkRouterTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity that is not
     * yet finishing.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void afterLoginTheGivenAccountsIntentOpensAndLoginCloses() {
        Intent accounts = new Intent().putExtra("SHOW_LOADING_DIALOG", true);
        // With this combination of flags, the router starts the caller's own intent instead of
        // building one.
        AppLinkRouter.route(null, activity, accounts, false, false, false, true);

        assertSame(accounts, shadowOf(activity).getNextStartedActivity());
        // This route adds no ACCOUNTS_CLICKED extra; the tab route in the next test does.
        assertFalse(accounts.hasExtra("ACCOUNTS_CLICKED"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountsTabOpensTheAccountsScreenAndATapAgainReachesTheOpenOne() {
        // A retail user's configuration without the Epoxy services, as the stand-in's login gives it.
        Host.INSTANCE.online();
        ConfigRegistry.register(new Gson().fromJson("{\"cbs\":{\"enabled\":false}}", EpoxyCBSConfiguration.class));
        // A first tap on the tab starts the accounts screen without FLAG_ACTIVITY_SINGLE_TOP, so a
        // new instance is created.
        AppLinkRouter.navigateToAccounts(null, activity, null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLinkRouter.ACCOUNTS_SCREEN, opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("ACCOUNTS_CLICKED", false));
        // Masking with the flag isolates that single bit, so the other flags on the intent don't
        // affect the check.
        assertEquals(0, opened.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // refreshAccounts sets FLAG_ACTIVITY_SINGLE_TOP so an accounts screen already on top
        // receives the intent instead of a second copy, and the caller stays open.
        AppLinkRouter.refreshAccounts(null, activity, null, false);
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, again.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        assertFalse(activity.isFinishing());
    }
}
