/*
 * Checks that ConfigRegistry looks up a configuration section by its class across containers built
 * from JSON with Gson. A navigation container and a user container are registered. Sections found
 * in either container are returned, and a section in neither reads as null. Registering a second
 * user container then hides the first one's P2P section, while the navigation section from the
 * other container type stays.
 */
package app.configuration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.userConfiguration.CrossSellConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.google.gson.Gson;

import org.junit.Test;

/** ConfigRegistry finds a section by type in the registered configurations. */
public class ConfigRegistryTest {

    @Test
    public void sectionsComeFromTheLatestRegisteredContainers() {
        Gson gson = new Gson();
        ConfigRegistry.register(gson.fromJson("{\"navigation\": {\"items\": []}}", FIConfigurationDataContainer.class));
        ConfigRegistry.register(gson.fromJson("{\"p2p\": {\"enabled\": true}}", UserConfigurationDataContainer.class));

        assertTrue(ConfigRegistry.get(P2PConfiguration.class).isEnabled());
        assertNotNull(ConfigRegistry.get(Navigation.class));
        // Neither JSON string sets a cross-sell section, so the lookup returns null instead of a
        // default.
        assertNull(ConfigRegistry.get(CrossSellConfiguration.class));

        // The next user's configuration replaces the previous one.
        ConfigRegistry.register(gson.fromJson("{}", UserConfigurationDataContainer.class));
        assertNull(ConfigRegistry.get(P2PConfiguration.class));
        assertNotNull(ConfigRegistry.get(Navigation.class));
    }
}
