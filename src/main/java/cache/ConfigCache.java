package cache;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (greenrobot EventBus): screens register while shown, and an event posted
 * reaches the @Subscribe methods of those registered for its type.
 */
public class ConfigCache {
    private final EventBus bus;

    public ConfigCache(CacheStorage storage) {
        bus = storage.bus();
    }

    /** A screen that handles no event (no @Subscribe method) has nothing to register; EventBus would refuse it. */
    public void register(Object subscriber) {
        for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
            for (java.lang.reflect.Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(org.greenrobot.eventbus.Subscribe.class)) {
                    bus.register(subscriber);
                    return;
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
