package cache;

import org.greenrobot.eventbus.EventBus;

/** Which event bus a ConfigCache posts on. */
public enum CacheStorage {
    /** The app-wide bus (EventBus.getDefault()). */
    STORAGE_DEFAULT;

    EventBus bus() {
        return EventBus.getDefault();
    }
}
