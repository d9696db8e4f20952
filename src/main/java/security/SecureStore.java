package security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.banking.bankinglibrary.utils.CredentialCipher;
import com.di.mobilesdk.exceptions.SecurityException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The fingerprint vault: values kept encrypted (CredentialCipher) in a preferences file of its
 * own, opened only with the name and password pair it was initialized with. The file holds an
 * HMAC-SHA256 of the name under the password to check a pair against.
 */
public class SecureStore {
    private static final String FILE = "secure_store";
    private static final String PAIR = "pair";
    private static final String VALUE = "value.";
    private String file = FILE;
    private boolean open;

    private SharedPreferences preferences() {
        return DeviceInfo.getAppContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Starts an empty vault for the pair, in the file named with path ("" for the default). */
    public boolean initialize(String path, String name, String password) {
        file = FILE + path;
        open = false;
        String check = check(name, password);
        return check != null && preferences().edit().clear().putString(PAIR, check).commit();
    }

    /** Whether the vault belongs to this pair; if so it is open from now on. */
    public boolean containsPair(String name, String password) {
        String stored = preferences().getString(PAIR, null);
        String check = check(name, password);
        open = stored != null && check != null
                && MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8), check.getBytes(StandardCharsets.UTF_8));
        return open;
    }

    public boolean hasData() {
        return !preferences().getAll().isEmpty();
    }

    /** Empties the vault and closes it. */
    public void clear() {
        preferences().edit().clear().commit();
        open = false;
    }

    /** A null value removes the entry. */
    public void put(String key, String value) {
        requireOpen();
        if (value == null) {
            remove(key);
            return;
        }
        try {
            preferences().edit().putString(VALUE + key, CredentialCipher.encrypt(value)).apply();
        } catch (SecurityException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Null when the vault is not open or holds nothing under the key. */
    public String get(String key) {
        return open ? CredentialCipher.decrypt(preferences().getString(VALUE + key, null)) : null;
    }

    public void remove(String key) {
        requireOpen();
        preferences().edit().remove(VALUE + key).apply();
    }

    /** Writes the changes made so far to disk before returning. */
    public void commit() {
        preferences().edit().commit();
    }

    private void requireOpen() {
        if (!open) {
            throw new IllegalStateException("The vault is not open");
        }
    }

    private static String check(String name, String password) {
        if (name == null || password == null || password.isEmpty()) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.encodeToString(mac.doFinal(name.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
