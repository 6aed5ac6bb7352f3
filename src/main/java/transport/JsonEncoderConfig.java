/*
 * Immutable bundle of the maps, fallback and null flag that JsonValueWriter receives as
 * constructor arguments.
 */
package transport;

import java.util.Map;
import java.util.function.Function;

/**
 * JSON encoder configuration: objectEncoders maps a class to a function giving the value written for
 * its objects (a Map, list, string, number ...), valueEncoders maps a class to a function giving its
 * objects as a string, fallbackEncoder is the function for any other class (null: such objects cannot be
 * written), ignoreNulls leaves out map entries whose value is null.
 */
public final class JsonEncoderConfig {
    /**
     * Keyed by exact class, since lookups use getClass: a subclass needs its own entry.
     */
    public final Map<Class<?>, Function<Object, Object>> objectEncoders;
    /**
     * For a class in both maps this one wins, because JsonValueWriter checks it first.
     */
    public final Map<Class<?>, Function<Object, String>> valueEncoders;
    /**
     * Null makes any unmatched class fail with EncodingException.
     */
    public final Function<Object, Object> fallbackEncoder;
    public final boolean ignoreNulls;

    public JsonEncoderConfig(Map<Class<?>, Function<Object, Object>> objectEncoders, Map<Class<?>, Function<Object, String>> valueEncoders,
            Function<Object, Object> fallbackEncoder, boolean ignoreNulls) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }
}
