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

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }
}
