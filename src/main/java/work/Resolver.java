/*
 * Resolves keys against SharedState.values; current is an atomic slot for a resolved result.
 */
package work;

import java.util.concurrent.atomic.AtomicReference;

import shared.SharedState;

public class Resolver {
    public final Object config;
    public final AtomicReference<Object> current = new AtomicReference<>();

    public Resolver(Object config) {
        this.config = config;
    }

    /** The shared value under key; a value that is itself a key is an alias, followed up to 8 steps. */
    public Object resolve(SharedState state, Object key, int depth) {
        Object value = state.values.get(key);
        // Stops at depth 8 even if the value is still a key, so a cycle such as k to k still ends.
        return value != null && depth < 8 && state.values.containsKey(value) ? resolve(state, value, depth + 1) : value;
    }
}
