/*
 * Checks that CredentialCipher turns strings into Base64 text that decrypts back. Changed or
 * malformed input must give null, and saved values must sit in preferences only in encrypted form.
 * SecureStoreFactory is set up with the Robolectric application before each test, ahead of any use
 * of the cipher or the preference helpers.
 */
package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import security.SecureStoreFactory;

@RunWith(RobolectricTestRunner.class)
public class CredentialCipherTest {
    @Before
    public void init() {
        SecureStoreFactory.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anEncryptedCredentialDecryptsBack() throws Exception {
        String encrypted = CredentialCipher.encrypt("jane.doe");

        assertFalse(encrypted.contains("jane.doe"));
        // Encrypting the same text twice gives different output, so equal credentials can't be
        // spotted by comparing stored values.
        assertNotEquals(encrypted, CredentialCipher.encrypt("jane.doe"));
        assertEquals("jane.doe", CredentialCipher.decrypt(encrypted));
    }

    @Test
    public void anAlteredCiphertextIsRejected() throws Exception {
        byte[] sealed = Base64.decode(CredentialCipher.encrypt("jane.doe"), Base64.NO_WRAP);
        // Flipping one bit of the last byte must make decrypt return null rather than throw or
        // return altered text.
        sealed[sealed.length - 1] ^= 1;

        assertNull(CredentialCipher.decrypt(Base64.encodeToString(sealed, Base64.NO_WRAP)));
        // Arbitrary text that was never produced by encrypt also yields null.
        assertNull(CredentialCipher.decrypt("not a ciphertext"));
    }

    @Test
    public void aSavedCredentialIsStoredEncrypted() throws Exception {
        CredentialCipher.save("login_id", "jane.doe");

        // The raw preference holds the encrypted form, getOrNull decrypts it, and a key never
        // saved gives null.
        assertNotEquals("jane.doe", PreferenceUtils.getString("login_id"));
        assertEquals("jane.doe", CredentialCipher.getOrNull("login_id"));
        assertNull(CredentialCipher.getOrNull("username"));
    }
}
