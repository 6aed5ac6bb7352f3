package lists;

import java.util.AbstractList;

/** An immutable list. */
public abstract class FrozenList extends AbstractList<Object> {
    public static FrozenListBuilder builder() {
        return new FrozenListBuilder();
    }

    public static FrozenList copyOf(Iterable<?> items) {
        FrozenListBuilder builder = builder();
        for (Object o : items) {
            builder.add(o);
        }
        return builder.build();
    }
}
