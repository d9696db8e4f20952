package security;

import android.content.Context;
import android.util.Base64;

import com.banking.bankinglibrary.utils.CredentialCipher;
import com.banking.bankinglibrary.utils.PreferenceUtils;

import java.security.SecureRandom;
import java.util.UUID;

import app.fingerprint.ConfigKeys;

/**
 * This device as the secure stores know it: the app context they are kept with (set by
 * SecureStoreFactory.init), a random device id and a random AES-256 device key, both made on
 * first use and kept in the app's preferences, and the device's own preferences file.
 */
public class DeviceInfo {
    /** Start of the name of a device's own preferences file; the device id follows. */
    public static final String PREFERENCES_PREFIX = "device_";
    private static final String DEVICE_ID = "device_info_id";
    private static final String DEVICE_KEY = "device_info_key";
    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private static Context appContext;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized String getDeviceId() {
        if (!PreferenceUtils.contains(DEVICE_ID)) {
            PreferenceUtils.putString(DEVICE_ID, UUID.randomUUID().toString());
        }
        return PreferenceUtils.getString(DEVICE_ID);
    }

    /** The device key, in Base64. */
    public static synchronized String getDeviceKey() {
        if (!PreferenceUtils.contains(DEVICE_KEY)) {
            byte[] key = new byte[32];
            new SecureRandom().nextBytes(key);
            PreferenceUtils.putString(DEVICE_KEY, encodeToString(key));
        }
        return PreferenceUtils.getString(DEVICE_KEY);
    }

    /** Name of this device's own preferences file. */
    public static String getPreferencesName() {
        return PREFERENCES_PREFIX + getDeviceId();
    }

    /** Records this device's id in the fingerprint vault, which must be open. */
    public static void persistDeviceInfo() {
        SecureStoreFactory.create(SecureStore.class).put(ConfigKeys.deviceIdKey(), getDeviceId());
    }

    /** Empties the fingerprint vault. */
    public static void clearVault() {
        SecureStoreFactory.create(SecureStore.class).clear();
    }

    public static String encodeToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** The store that holds the device's signing secrets. */
    public static Class<RequestSigner> getSecureStoreClass() {
        return RequestSigner.class;
    }

    /**
     * Keeps a linked profile's consumer key and secret in the device's store, the key under the
     * name the settings read the target device id by; false when either is missing.
     */
    private static final String LINKED_CONSUMER_SECRET = "linked_consumer_secret";

    public static boolean storeCredentials(String consumerKey, String consumerSecret) {
        if (consumerKey == null || consumerKey.isEmpty() || consumerSecret == null || consumerSecret.isEmpty()) {
            return false;
        }
        try {
            CredentialCipher.save(ConfigKeys.getDefaultKey(), consumerKey);
            CredentialCipher.save(LINKED_CONSUMER_SECRET, consumerSecret);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
