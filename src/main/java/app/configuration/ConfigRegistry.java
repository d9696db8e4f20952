package app.configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The loaded configuration sections, one per type. (Minimal version written for navigation; the
 * configuration model owns this class.)
 */
public final class ConfigRegistry {

    private static final Map<Class<?>, Object> sections = new ConcurrentHashMap<>();

    private ConfigRegistry() {
    }

    /** The section of this type, or null when none is loaded. */
    public static <T> T get(Class<T> type) {
        return type.cast(sections.get(type));
    }

    public static <T> void put(Class<T> type, T section) {
        sections.put(type, section);
    }
}
