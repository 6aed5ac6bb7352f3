/*
 * Stores an untyped renderer reference that is fixed at construction.
 */
package renderer;

public class SinkListener {
    public final Object renderer;

    public SinkListener(Object renderer) {
        this.renderer = renderer;
    }
}
