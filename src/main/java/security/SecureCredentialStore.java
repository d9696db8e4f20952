package security;

import com.banking.bankinglibrary.utils.CredentialCipher;
import com.di.mobilesdk.exceptions.SecurityException;

import app.fingerprint.ConfigKeys;

/** The signed-in user's credentials, kept encrypted by CredentialCipher under ConfigKeys names. */
public class SecureCredentialStore {
    /** True once a user's login id is kept. */
    public boolean isAuthenticated() {
        return getUserId() != null;
    }

    public String getUserId() {
        return CredentialCipher.getOrNull(ConfigKeys.loginIdKey());
    }

    public void put(String key, String value) throws SecurityException {
        CredentialCipher.save(key, value);
    }

    /** The value kept under the key, decrypted; null when there is none. */
    public String decrypt(String key) {
        return CredentialCipher.getOrNull(key);
    }
}
