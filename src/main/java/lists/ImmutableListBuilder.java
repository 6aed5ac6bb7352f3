/*
 * Collects items in insertion order, nulls and duplicates included, and returns the same builder
 * from add so calls can be chained.
 */
package lists;

import java.util.ArrayList;

/** Builder of an ImmutableList; build() copies what was added so far. */
public class ImmutableListBuilder {
    final ArrayList<Object> items = new ArrayList<>();

    public ImmutableListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public ImmutableList build() {
        return new ImmutableList(items.toArray());
    }
}
