package security;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the secure stores: one instance of each kind until reset (at logout), so a vault
 * opened by one caller stays open for the next, and a request signer for a device key.
 */
public final class SecureStoreFactory {
    private static final Map<Class<?>, Object> STORES = new HashMap<>();

    private SecureStoreFactory() {
    }

    /** Sets the context the stores and the app's preferences are kept with. */
    public static void init(Context context) {
        DeviceInfo.setAppContext(context);
    }

    public static synchronized <T> T create(Class<T> type) {
        Object store = STORES.get(type);
        if (store == null) {
            try {
                store = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No secure store: " + type.getName(), e);
            }
            STORES.put(type, store);
        }
        return type.cast(store);
    }

    public static RequestSigner create(String deviceKey) {
        return new RequestSigner(deviceKey);
    }

    public static RequestSigner create(DeviceInfo device) {
        return new RequestSigner(DeviceInfo.getDeviceKey());
    }

    /** Drops the stores handed out, closing the vault. */
    public static synchronized void reset() {
        STORES.clear();
    }
}
