package functions;

/** A source whose elements are keyed by k. */
public class KeyedSource {
    public final functions.ElementKeyer keyer;

    public KeyedSource(functions.ElementKeyer keyer) {
        this.keyer = keyer;
    }
}
