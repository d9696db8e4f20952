/*
 * Checks the vault that SecureStoreFactory creates for SecureStore. A value put after initialize
 * and committed stays unreadable until containsPair gets the right name and password. It never
 * appears as plain text in the secure_store preferences, and DeviceInfo.clearVault empties the
 * vault and drops its pair.
 */
package security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fingerprint.ConfigKeys;

/** The fingerprint vault, as FingerprintLoginManager fills it and the biometric login opens it. */
@RunWith(RobolectricTestRunner.class)
public class SecureStoreTest {
    @Before
    public void init() {
        SecureStoreFactory.init(RuntimeEnvironment.getApplication());
        // Reset follows init so that every test starts from the reset factory.
        SecureStoreFactory.reset();
    }

    @Test
    public void theVaultOpensOnlyWithItsPair() {
        SecureStore enrolling = SecureStoreFactory.create(SecureStore.class);
        assertTrue(enrolling.initialize("", "vault-name", "vault-password"));
        assertTrue(enrolling.containsPair("vault-name", "vault-password"));
        enrolling.put(ConfigKeys.credentialValueKey(), "alternate-credential");
        enrolling.commit();
        SecureStoreFactory.reset();

        SecureStore vault = SecureStoreFactory.create(SecureStore.class);
        // Until a matching containsPair call, the committed value reads as null, and a wrong
        // password leaves it that way.
        assertNull(vault.get(ConfigKeys.credentialValueKey()));
        assertFalse(vault.containsPair("vault-name", "another password"));
        assertNull(vault.get(ConfigKeys.credentialValueKey()));
        assertTrue(vault.containsPair("vault-name", "vault-password"));
        assertEquals("alternate-credential", vault.get(ConfigKeys.credentialValueKey()));
        // Searches the text of every stored preference, so the plaintext may not sit in any key or
        // value.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("secure_store", Context.MODE_PRIVATE)
                .getAll().toString().contains("alternate-credential"));
    }

    @Test
    public void aClearedVaultHoldsNothing() {
        SecureStore vault = SecureStoreFactory.create(SecureStore.class);
        vault.initialize("", "vault-name", "vault-password");
        // The result is ignored; the call opens the vault before put, as in the first test.
        vault.containsPair("vault-name", "vault-password");
        vault.put(ConfigKeys.credentialValueKey(), "alternate-credential");

        DeviceInfo.clearVault();

        assertFalse(vault.hasData());
        assertFalse(vault.containsPair("vault-name", "vault-password"));
    }
}
