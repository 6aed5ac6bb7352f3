/*
 * Builds an eager, detached ImmutableList by applying f exactly once to each element, in the
 * list's iteration order.
 */
package lists;

import java.util.List;
import java.util.function.Function;

public final class ImmutableLists {
    /** The list with each element passed through f, as an immutable copy. */
    public static ImmutableList transformedCopy(List list, Function<Object, Object> f) {
        ImmutableListBuilder out = ImmutableList.newBuilder();
        for (Object o : list) {
            out.add(f.apply(o));
        }
        return out.build();
    }
}
