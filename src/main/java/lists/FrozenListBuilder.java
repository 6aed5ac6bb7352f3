/*
 * Collects items and snapshots them with toArray into an ArrayFrozenList, so later adds don't
 * change lists already built.
 */
package lists;

import java.util.ArrayList;

public final class FrozenListBuilder {
    final ArrayList<Object> items = new ArrayList<>();

    public FrozenListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public ArrayFrozenList build() {
        return new ArrayFrozenList(items.toArray());
    }
}
