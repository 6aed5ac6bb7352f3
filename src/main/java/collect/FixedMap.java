/*
 * An unmodifiable map built from alternating key and value arguments and iterated in argument
 * order.
 */
package collect;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A map fixed at construction (keys and values alternate); put throws. */
public final class FixedMap extends AbstractMap<Object, Object> {
    private final Map<Object, Object> entries = new LinkedHashMap<>();

    public FixedMap(Object... keysAndValues) {
        // Arguments are read two at a time. A repeated key keeps its first position but takes its
        // last value, so (a,1,b,2,a,3) gives {a=3, b=2}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            entries.put(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    @Override
    public Set<Entry<Object, Object>> entrySet() {
        // Every AbstractMap read goes through this view, which rejects changes.
        return Collections.unmodifiableMap(entries).entrySet();
    }
}
