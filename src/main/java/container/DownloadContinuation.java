/*
 * Maps each class to one instance. get fails loudly when no instance is registered for the type.
 */
package container;

import java.util.HashMap;

/** The component container: instances registered by type, handed to component factories. */
public class DownloadContinuation {
    public final HashMap<Class<?>, Object> instances = new HashMap<>();

    public Object get(Class<?> type) {
        Object value = instances.get(type);
        // A type stored with a null value also ends up here, because HashMap.get cannot tell that
        // apart from an absent key.
        if (value == null) {
            throw new IllegalArgumentException("No component of type " + type.getName());
        }
        return value;
    }
}
