package app.configuration;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the sections of the parsed configuration containers (the FI configuration and the
 * signed-in user's configuration) by their type.
 */
public final class ConfigRegistry {
    private static final Map<Class<?>, Object> containers = new ConcurrentHashMap<>();

    private ConfigRegistry() {
    }

    /**
     * Makes the sections of a parsed configuration container available to get. It replaces the
     * container of the same class registered before.
     */
    public static void register(Object container) {
        containers.put(container.getClass(), container);
    }

    /**
     * The section of the given type from the registered containers, or null when none has it. A
     * registered container is its own section.
     */
    public static <T> T get(Class<T> type) {
        Object own = containers.get(type);
        if (own != null) {
            return type.cast(own);
        }
        for (Object container : containers.values()) {
            for (Field field : container.getClass().getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    try {
                        Object section = field.get(container);
                        if (section != null) {
                            return type.cast(section);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }
}
