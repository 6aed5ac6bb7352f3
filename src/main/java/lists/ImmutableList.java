/*
 * An immutable list over an array, created through newBuilder's ImmutableListBuilder.
 */
package lists;

public class ImmutableList extends ImmutableListBase {
    ImmutableList(Object[] items) {
        super(items);
    }

    public static ImmutableListBuilder newBuilder() {
        return new ImmutableListBuilder();
    }
}
