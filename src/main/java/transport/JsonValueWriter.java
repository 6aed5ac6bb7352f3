/*
 * Recursively writes Java values as JSON through an android.util.JsonWriter wrapped around writer:
 * built-in values are written directly, maps become objects, iterables and arrays become arrays,
 * and any other class goes to its value encoder, then its object encoder, then the fallback. An
 * object encoder's return value is written again, so it may return a Map or list that is expanded
 * in turn. Call flush after the last write so the underlying writer is flushed.
 */
package transport;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Map;
import java.util.function.Function;

/** Writes values as JSON to writer, with the encoders of a JsonEncoderConfig configuration. */
public final class JsonValueWriter {
    public final Writer writer;
    private final JsonWriter out;
    private final Map<Class<?>, Function<Object, Object>> objects;
    private final Map<Class<?>, Function<Object, String>> values;
    private final Function<Object, Object> fallback;
    private final boolean ignoreNulls;

    public JsonValueWriter(Writer writer, Map<Class<?>, Function<Object, Object>> objects,
            Map<Class<?>, Function<Object, String>> values, Function<Object, Object> fallback,
            boolean ignoreNulls) {
        this.writer = writer;
        this.out = new JsonWriter(writer);
        this.objects = objects;
        this.values = values;
        this.fallback = fallback;
        this.ignoreNulls = ignoreNulls;
    }

    /** Writes o; throws EncodingException for an object no encoder can write. */
    public JsonValueWriter write(Object o) throws IOException {
        if (o == null) {
            out.nullValue();
        } else if (o instanceof Number) {
            out.value((Number) o);
        } else if (o instanceof Boolean) {
            out.value((Boolean) o);
        } else if (o instanceof CharSequence || o instanceof Character || o instanceof Enum) {
            out.value(o.toString());
        } else if (o instanceof Map) {
            out.beginObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // With ignoreNulls, {a=null, b=1} is written as {"b":1}; otherwise as
                // {"a":null,"b":1}.
                if (e.getValue() == null && ignoreNulls) {
                    continue;
                }
                // Non-string keys are written as their String.valueOf text; a null key becomes
                // "null".
                out.name(String.valueOf(e.getKey()));
                write(e.getValue());
            }
            out.endObject();
        } else if (o instanceof Iterable) {
            out.beginArray();
            for (Object item : (Iterable<?>) o) {
                write(item);
            }
            out.endArray();
        } else if (o.getClass().isArray()) {
            out.beginArray();
            for (int i = 0; i < Array.getLength(o); i++) {
                write(Array.get(o, i));
            }
            out.endArray();
        } else if (values.containsKey(o.getClass())) {
            out.value(values.get(o.getClass()).apply(o));
        } else {
            Function<Object, Object> encoder = objects.getOrDefault(o.getClass(), fallback);
            if (encoder == null) {
                throw new EncodingException("Couldn't find encoder for type " + o.getClass().getName());
            }
            // The encoder's output must eventually reduce to directly written types.
            write(encoder.apply(o));
        }
        return this;
    }

    /** Ends the document: pushes what was written on to writer (writer itself stays open). */
    public void flush() throws IOException {
        out.flush();
    }
}
