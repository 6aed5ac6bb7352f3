/*
 * Names an upload destination with a single immutable string.
 */
package routing;

/** Where an upload goes: the transport whose stored events it sends. */
public class Destination {
    public final String name;

    public Destination(String name) {
        this.name = name;
    }
}
