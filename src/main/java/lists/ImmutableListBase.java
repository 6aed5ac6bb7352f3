/*
 * Passes its array straight to FrozenList and adds no behaviour of its own.
 */
package lists;

/** An immutable list. */
public class ImmutableListBase extends FrozenList {
    ImmutableListBase(Object[] items) {
        super(items);
    }
}
