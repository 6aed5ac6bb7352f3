/*
 * A read-only List over a fixed array: get and size read the array directly, and the inherited
 * AbstractList mutators throw UnsupportedOperationException. copyOf goes through
 * FrozenListBuilder, so it returns an ArrayFrozenList.
 */
package lists;

import java.util.AbstractList;

/** An immutable list over an array. */
public abstract class FrozenList extends AbstractList<Object> {
    final Object[] items;

    protected FrozenList(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        // An index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }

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
