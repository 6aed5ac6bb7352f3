/*
 * Collects key-value pairs in call order and turns them into an unmodifiable LinkedHashMap.
 */
package collect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Map builder keeping insertion order. */
public final class OrderedMapBuilder {
    /**
     * Kept as raw pairs, so duplicate keys are judged only when build runs. build can be called
     * more than once.
     */
    final ArrayList<Object[]> entries;

    public OrderedMapBuilder(int expectedSize) {
        entries = new ArrayList<>(expectedSize);
    }

    public OrderedMapBuilder put(Object key, Object value) {
        entries.add(new Object[] {key, value});
        return this;
    }

    /** With failOnDuplicate a repeated key throws; otherwise the last value wins. */
    public Map<Object, Object> build(boolean failOnDuplicate) {
        LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        for (Object[] e : entries) {
            // For put(a,1) followed by put(a,2): with failOnDuplicate it throws on the second a;
            // otherwise the result is {a=2}, with a in its first position.
            if (failOnDuplicate && map.containsKey(e[0])) {
                throw new IllegalArgumentException("Multiple entries with same key: " + e[0]);
            }
            map.put(e[0], e[1]);
        }
        return Collections.unmodifiableMap(map);
    }
}
