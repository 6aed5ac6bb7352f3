/*
 * Holds the ElementKeyer for this source's elements, fixed at construction.
 */
package functions;

/** A source whose elements are keyed by keyer. */
public class KeyedSource {
    public final ElementKeyer keyer;

    public KeyedSource(ElementKeyer keyer) {
        this.keyer = keyer;
    }
}
