/*
 * Holds two untyped values and an int tag, all set once in the constructor.
 */
package common;

/** A tagged pair: tag says what first and second hold. */
public class TaggedPair {
    public final int tag;
    public final Object first;
    public final Object second;

    public TaggedPair(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }
}
