package j4;

import java.util.Map;
import java.util.function.Function;

/**
 * JSON encoder configuration: a maps a class to a function giving the value written for its
 * objects (a Map, list, string, number ...), b maps a class to a function giving its objects as a
 * string, c is the function for any other class (null: such objects cannot be written), d leaves
 * out map entries whose value is null.
 */
public final class d_2 {
    public final Map<Class<?>, Function<Object, Object>> a;
    public final Map<Class<?>, Function<Object, String>> b;
    public final Function<Object, Object> c;
    public final boolean d;

    public d_2(Map<Class<?>, Function<Object, Object>> a, Map<Class<?>, Function<Object, String>> b,
            Function<Object, Object> c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
