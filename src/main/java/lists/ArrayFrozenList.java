/*
 * The concrete FrozenList over a given array, constructible only within this package.
 */
package lists;

public final class ArrayFrozenList extends FrozenList {
    ArrayFrozenList(Object[] items) {
        super(items);
    }
}
