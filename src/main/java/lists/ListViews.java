/*
 * Returns a read-only view, not a copy: size follows the source, and get runs the transformer
 * again on every read, so no result is cached.
 */
package lists;

import java.util.AbstractList;
import java.util.List;

import transforms.Transformer;

public final class ListViews {
    /** A live view: each read applies the transformer to the source element. */
    public static List<Object> transform(List<?> source, Transformer transformer) {
        return new AbstractList<Object>() {
            @Override
            public Object get(int index) {
                return transformer.apply(source.get(index));
            }

            @Override
            public int size() {
                return source.size();
            }
        };
    }
}
