/*
 * Parses one JSON document with Gson into FIConfigurationDataContainer and checks that its FI,
 * navigation and URL sections come back as typed objects. The test reads the FI section first: the
 * phone number, the comm hub flags and the localized error messages. It then walks the navigation
 * tree and ends with the optional sections. Error messages are picked by the default locale, so
 * the test changes Locale.getDefault partway through. The @After hook puts back the locale saved
 * when the instance was built.
 */
package com.banking.bankinglibrary.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

/** The FI configuration JSON parses into the container tree that FiConfigurations hands out. */
public class FiConfigurationParsingTest {
    /**
     * Holds one error code with English and Spanish texts, and a STANDARD Accounts item whose only
     * child has a label but no name. It also has an SSO item with a URL, a URL section without a
     * dynamic-URL flag, and no login page section.
     */
    private static final String JSON = "{"
            + "\"fi\": {\"phone\": {\"phoneNumber\": \"555-0100\"},"
            + "  \"errorMessages\": {\"25140\": {\"en\": \"Locked\", \"es\": \"Bloqueado\"}},"
            + "  \"commHub\": {\"bma\": {\"enabled\": true}}},"
            + "\"navigation\": {\"items\": ["
            + "  {\"featureId\": \"Accounts\", \"name\": \"Accounts\", \"type\": \"STANDARD\","
            + "   \"items\": [{\"featureId\": \"Transfers\", \"label\": {\"en\": \"Move money\"}}]},"
            + "  {\"featureId\": \"Zelle\", \"type\": \"SSO\", \"url\": \"https://bank.test/zelle\"}]},"
            + "\"apigeeConfiguration\": {\"url\": \"https://gw.test\", \"context\": \"/qb\"}"
            + "}";

    /**
     * Captured when JUnit builds the test instance, before the test body changes the default, so
     * restoreLocale can undo the Locale.setDefault calls.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void sectionsLabelsAndNavigationItemsAreRead() {
        FIConfigurationDataContainer container = new Gson().fromJson(JSON, FIConfigurationDataContainer.class);

        FISpecificConfiguration fi = container.getFi();
        assertEquals("555-0100", fi.getPhone().getPhoneNumber());
        assertTrue(fi.getCommHub().getBMA().isEnabled());
        // Only bma appears under commHub, so the other sub-object is expected to stay null.
        assertNull(fi.getCommHub().getCMA());
        // The es_MX locale is expected to pick the plain "es" entry, so matching goes by language
        // rather than by the full locale.
        Locale.setDefault(new Locale("es", "MX"));
        assertEquals("Bloqueado", fi.getErrorMessage("25140").getString());
        // French has no entry, so the English text is expected as the fallback; an unknown code
        // gives null instead.
        Locale.setDefault(Locale.FRENCH);
        assertEquals("Locked", fi.getErrorMessage("25140").getString());
        assertNull(fi.getErrorMessage("99999"));

        Navigation navigation = container.getNavigation();
        // Transfers exists only as a child of Accounts, so a true result shows the lookup searches
        // below the top level.
        assertTrue(navigation.hasNavigationItem("Transfers"));
        assertFalse(navigation.hasNavigationItem("BillPay"));
        Item accounts = navigation.getItems().get(0);
        // The type field decides the class: STANDARD stays a plain Item, while SSO gives an
        // SSOItem that carries the url.
        assertFalse(accounts instanceof SSOItem);
        // Accounts has a name and no label, so fetchLabel returns the name; its child has only a
        // label, and fetchLabel returns the English entry.
        assertEquals("Accounts", accounts.fetchLabel());
        assertEquals("Move money", accounts.getItems().get(0).fetchLabel());
        SSOItem zelle = (SSOItem) navigation.getItems().get(1);
        assertEquals("https://bank.test/zelle", zelle.getUrl());

        // FiConfigurations writes the dynamic URL preferences only when the flag is present.
        assertNull(container.getApigeeConfiguration().useDynamicUrl());
        assertNull(container.getLoginPageConfiguration());
    }
}
